/*
 * Defines the login request in three roles: the presenter takes the request map and a Context, the
 * model performs the call with a DataBean callback, and the view receives the DataBean through
 * onLoginSuccess.
 */
package com.pelnotro.android.module_login.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class LoginContract {

    public interface Model extends Releasable {

        void login(Context context, Map<String, String> par, HttpCallback<DataBean> callback);

    }

    public interface Presenter extends BaseMarker {

        void login(Map<String, String> par, Context context);

    }

    public interface View2 extends BaseView {

        void onLoginSuccess(DataBean data);
    }

}
