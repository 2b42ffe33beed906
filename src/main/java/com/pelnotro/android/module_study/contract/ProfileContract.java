/*
 * Declares one profile request: the presenter's fetchProfile takes a params map, the model's
 * requestProfile returns a DataBean through an HttpCallback, and the view's showProfile receives
 * it.
 */
package com.pelnotro.android.module_study.contract;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class ProfileContract {

    /**
     * The model also extends Releasable.
     */
    public interface Model extends Releasable {

        void requestProfile(Map<String, String> params, HttpCallback<DataBean> callback);
    }

    public interface View2 extends BaseView {

        void showProfile(DataBean mDataBean);
    }

    public interface Presenter extends BaseMarker {

        void fetchProfile(Map<String, String> params);
    }
}
