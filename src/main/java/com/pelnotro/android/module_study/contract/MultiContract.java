package com.pelnotro.android.module_study.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Info, detail and summary each have a plain and a WithContext presenter variant. The view has a
 * DataBean method and an Object method per kind.
 */
public class MultiContract {

    public interface Model extends Releasable {

        void requestInfoWithContext(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
        void requestResultWithContext(Context context, Map<String, String> params, HttpCallback<Object> callback);
        void requestInfo(Map<String, String> params, HttpCallback<DataBean> callback);
        /**
         * Info requests report a DataBean, while result requests report an untyped Object.
         */
        void requestResult(Map<String, String> params, HttpCallback<Object> callback);

        void submitWithContext(Context context, Map<String, String> params, HttpCallback<Object> callback);
        /**
         * submitInfo reports a DataBean, whereas submitWithContext reports an Object, so the two
         * submit paths return different types.
         */
        void submitInfo(Map<String, String> params, HttpCallback<DataBean> callback);

        void deleteInfoWithContext(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);
        void showResult(Object result);

        void showDetail(DataBean mDataBean);
        void showDetailResult(Object result);

        void showSummary(DataBean mDataBean);
        void showSummaryResult(Object result);

        void showDeleted(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfo(Map<String, String> params);
        void fetchInfoWithContext(Map<String, String> params, Context context);

        void fetchDetail(Map<String, String> params);
        void fetchDetailWithContext(Map<String, String> params, Context context);

        void fetchSummary(Map<String, String> params);
        void fetchSummaryWithContext(Map<String, String> params, Context context);

        /**
         * deleteInfo always takes a Context, matching deleteInfoWithContext. Its DataBean goes to
         * showDeleted.
         */
        void deleteInfo(Map<String, String> params, Context context);
    }
}
