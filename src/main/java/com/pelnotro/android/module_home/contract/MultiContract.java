/*
 * Contract for a user's own dub space: listing, sending a notice, reading a window config and
 * deleting. Each view callback takes one model call's result type: DataBean for the list and the
 * window config, and Object for delete and send.
 */
package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Multi contract in which only deleteDubs needs a Context.
 */
public class MultiContract {

    public interface DubMyView extends BaseView {
        void showDubList(DataBean data);

        void onDeleteSuccess(Object result);

        void applyWindowConfig(DataBean data);

        void onSendSuccess(Object result);
    }

    public interface MultiPresenterContract extends BaseMarker {
        void getDubList(Map<String, String> params);

        void sendNotice(Map<String, String> params);

        void getWindowConfig(Map<String, String> params);

        /**
         * Takes a single id String rather than a map. The model's deleteMyDub receives it as a
         * String named params, with the Context moved first.
         */
        void deleteDubs(String id, Context context);
    }

    public interface MultiModel extends Releasable {
        void getMySpace(Map<String, String> params, HttpCallback<DataBean> callback);

        void sendMsgToParent(Map<String, String> params, HttpCallback<Object> callback);

        /**
         * Returns a DataBean, the type applyWindowConfig accepts.
         */
        void windowClick(Map<String, String> params, HttpCallback<DataBean> callback);

        void deleteMyDub(Context context, String params, HttpCallback<Object> callback);
    }
}
