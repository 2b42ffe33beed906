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
         * deleteDubs takes the ids as one JSON string, with no params map. It and submitInfo report
         * an untyped Object, so showDubsDeleted and showOutcome must inspect or cast it.
         */
        void deleteDubs(String idsJson, HttpCallback<Object> callback);
        void submitInfo(Map<String, String> params, HttpCallback<Object> callback);

        /**
         * requestWindowConfig mirrors requestInfo's signature, and its DataBean goes to
         * showWindowConfig.
         */
        void requestWindowConfig(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);
        void showDubsDeleted(Object obj);

        void showWindowConfig(DataBean mDataBean);
        void showOutcome(Object obj);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfo(Map<String, String> params);
        void deleteDubs(String idsJson);
        void submitInfo(Map<String, String> params);

        void requestWindowConfig(Map<String, String> params);
    }
}
