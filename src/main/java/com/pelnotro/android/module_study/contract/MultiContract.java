package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * The study tab's requests, one presenter method each. The view gets each reply through its own
 * method, as a DataBean or an Object.
 */
public class MultiContract {

    public interface Model extends Releasable {

        void getDynamicList(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
        void requestResultWithContext(Context context, Map<String, String> params, HttpCallback<Object> callback);
        void getUnhandledTasks(Map<String, String> params, HttpCallback<DataBean> callback);
        /**
         * Info requests report a DataBean, while result requests report an untyped Object.
         */
        void deleteComment(Map<String, String> params, HttpCallback<Object> callback);

        void thumbUp(Context context, Map<String, String> params, HttpCallback<Object> callback);
        /**
         * getHomeData reports a DataBean, whereas thumbUp reports an Object, so the two paths
         * return different types.
         */
        void getHomeData(Map<String, String> params, HttpCallback<DataBean> callback);

        void getPopupWindow(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showDynamicList(DataBean mDataBean);
        void showResult(Object result);

        void showUnhandledTasks(DataBean mDataBean);
        void onThumbUpSuccess(Object result);

        void showHomeData(DataBean mDataBean);
        void onDeleteCommentSuccess(Object result);

        void onPopupWindowLoaded(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void deleteComment(Map<String, String> params);
        void fetchInfoWithContext(Map<String, String> params, Context context);

        void getUnhandledTasks(Map<String, String> params);
        void getDynamicList(Map<String, String> params, Context context);

        void getHomeData(Map<String, String> params);
        void thumbUp(Map<String, String> params, Context context);

        /**
         * getPopupWindow always takes a Context, matching the model's getPopupWindow. Its DataBean
         * goes to onPopupWindowLoaded.
         */
        void getPopupWindow(Map<String, String> params, Context context);
    }
}
