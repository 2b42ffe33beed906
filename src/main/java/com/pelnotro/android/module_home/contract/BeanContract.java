/*
 * Contract for a single request. The presenter's requestBean takes a parameter map, the model's
 * getDubRole answers through an HttpCallback typed DataBean, and the view receives that same type
 * in showBean.
 */
package com.pelnotro.android.module_home.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class BeanContract {

    public interface BeanViewContract extends BaseView {
        void showBean(DataBean data);
    }

    public interface BeanPresenterContract extends BaseMarker{
        void requestBean(Map<String, String> params);
    }

    public interface BeanModel extends Releasable {
        void getDubRole(Map<String, String> params, HttpCallback<DataBean> callback);
    }
}
