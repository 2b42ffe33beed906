/*
 * Declares three DataBean requests: a plain info fetch, an info fetch with a Context, and a popup
 * status fetch. The view has one method per result, and only the method called tells it which
 * result arrived.
 */
package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ExtendedContract {

    public interface Model extends Releasable {

        /**
         * Context comes first here, while the presenter's fetchInfoWithContext takes params then
         * Context, so the arguments have to be reordered when forwarding.
         */
        void requestInfoWithContext(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * This has the same signature shape as requestInfoWithContext, with Context first. Its
         * DataBean goes to showPopupStatus.
         */
        void requestLuckyDrawPopup(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        void requestInfo(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);

        /**
         * showDetail and showPopupStatus take the same DataBean type as showInfo, so only the
         * method called tells the view which result arrived.
         */
        void showDetail(DataBean mDataBean);

        void showPopupStatus(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfo(Map<String, String> params);

        void fetchInfoWithContext(Map<String, String> params, Context context);

        /**
         * The Context is passed second, reversed against the model's requestLuckyDrawPopup.
         */
        void loadPopupStatus(Map<String, String> params, Context context);
    }
}
