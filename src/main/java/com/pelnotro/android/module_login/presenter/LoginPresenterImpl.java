/*
 * Runs the login request for LoginContract. login shows progress on the attached view and passes
 * the map and context to the injected model. On reply it dismisses progress, then calls
 * onLoginSuccess with the DataBean or onFail with the code and message. Every view call is guarded
 * by a null check on getView(), so a reply that arrives after the view detaches is ignored.
 */
package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.LoginContract;

import java.util.Map;

public class LoginPresenterImpl extends BasePresenter<LoginContract.View2> implements LoginContract.Presenter {
    private LoginContract.Model model;

    public LoginPresenterImpl(LoginContract.Model model) {
        this.model = model;
    }

    @Override
    public void login(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The request is sent even when no view is attached; only the UI calls are skipped.
        model.login(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onLoginSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
