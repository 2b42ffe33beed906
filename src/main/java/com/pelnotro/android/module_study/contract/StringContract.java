package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class StringContract {

    public interface Model extends Releasable {

        void requestInfo(Map<String, String> params, HttpCallback<DataBean> callback);
        /**
         * requestByKey takes a bare key with no params map. It and submitInfo report an untyped
         * Object, so showResult and showOutcome must inspect or cast it.
         */
        void requestByKey(String key, HttpCallback<Object> callback);
        void submitInfo(Map<String, String> params, HttpCallback<Object> callback);

        /**
         * requestExtra mirrors requestInfo's signature, and its DataBean goes to showExtra.
         */
        void requestExtra(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);
        void showResult(Object obj);

        void showExtra(DataBean mDataBean);
        void showOutcome(Object obj);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfo(Map<String, String> params);
        void fetchByKey(String key);
        void submitInfo(Map<String, String> params);

        void fetchExtra(Map<String, String> params);
    }
}
