/*
 * Declares one info request across the three roles: the presenter's fetchInfo takes a params map,
 * the model's requestInfo returns a DataBean through an HttpCallback, and the view's showInfo
 * receives that DataBean.
 */
package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class CommonContract{

    /**
     * The model also extends Releasable, beside its single request.
     */
    public interface Model extends Releasable {

        void requestInfo(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void fetchInfo(Map<String, String> params);
    }
}
