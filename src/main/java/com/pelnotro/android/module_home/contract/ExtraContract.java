package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Action contract in which none of the calls take a Context.
 */
public class ExtraContract {

    public interface ActionViewContract extends BaseView {
        void showAction(DataBean data);

        void showResult(Object result);

        void showSubmitResult(Object result);
    }

    public interface ActionPresenterContract extends BaseMarker {
        void requestAction(Map<String, String> params);

        void submitAction(Map<String, String> params);

        void cancelAction(Map<String, String> params);
    }

    public interface ActionModel extends Releasable {
        /**
         * Only loading delivers a DataBean. Submit and cancel deliver an untyped Object.
         */
        void loadAction(Map<String, String> params, HttpCallback<DataBean> callback);

        void submitAction(Map<String, String> params, HttpCallback<Object> callback);

        void cancelAction(Map<String, String> params, HttpCallback<Object> callback);
    }
}
