package com.pelnotro.android.module_home.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Detail contract where each request and submit comes both with and without a Context.
 */
public class DetailContract {

    public interface DataViewContract extends BaseView {
        void showDetail(DataBean data);

        void showMessage(String message);

        void showSubmittedDetail(DataBean data);

        void showResult(Object result);
    }

    public interface DataPresenterContract extends BaseMarker {
        void requestDetail(Map<String, String> params);

        void requestDetailWithContext(Map<String, String> params, Context context);

        void submitDetail(Map<String, String> params);

        void submitDetailWithContext(Map<String, String> params, Context context);
    }

    public interface DataModel extends Releasable {
        /**
         * Context-taking model variants put the Context first, while the presenter puts it last.
         */
        void loadDetail(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        void loadDetailByMap(Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * This submit delivers a String, while submitDetailByMap delivers an Object.
         */
        void submitDetail(Context context, Map<String, String> params, HttpCallback<String> callback);

        void submitDetailByMap(Map<String, String> params, HttpCallback<Object> callback);
    }
}
