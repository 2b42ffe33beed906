/*
 * Interfaces for a screen that reads class information and user status and that joins or quits a
 * class. Each model request takes the same values as its presenter counterpart, with the Context
 * moved first where there is one, and appends an HttpCallback. That callback is typed to DataBean
 * for the two reads and to Object for join and quit, matching the four view methods.
 */
package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Four requests, two with a Context and two without.
 */
public class WalletContract {

    public interface View2 extends BaseView {

        void showClassInfo(DataBean bean);
        void showClassJoined(Object obj);

        void showUserStatus(DataBean bean);
        void showClassQuit(Object obj);
    }

    public interface Presenter extends BaseMarker {

        /**
         * Both yield a DataBean: requestClassInfo matches showClassInfo and queryUserStatus
         * matches showUserStatus.
         */
        void queryUserStatus(Map<String, String> map);
        void requestClassInfo(Map<String, String> map, Context context);

        /**
         * Both yield an Object: quitClass matches showClassQuit and joinClass matches
         * showClassJoined.
         */
        void quitClass(Map<String, String> map);
        void joinClass(Map<String, String> map, Context context);
    }

    public interface Model extends Releasable {

        /**
         * The context-free requests, this one and quitClass, correspond to the context-free
         * presenter calls.
         */
        void queryUserStatus(Map<String, String> map, HttpCallback<DataBean> callback);
        void requestClassInfo(Context context, Map<String, String> map, HttpCallback<DataBean> callback);

        void quitClass(Map<String, String> map, HttpCallback<Object> callback);
        /**
         * joinClass and requestClassInfo take the Context first, although the presenter puts it
         * last.
         */
        void joinClass(Context context, Map<String, String> map, HttpCallback<Object> callback);
    }
}
