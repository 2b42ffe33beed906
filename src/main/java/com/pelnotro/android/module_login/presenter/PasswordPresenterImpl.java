/*
 * Coordinates the password calls for VerifyCodeContract. Each public method shows progress if a
 * view is attached and hands the parameters to the injected model. In the model's callback it
 * dismisses progress, then reports success through its own view method or failure through the
 * shared onFail. The model is the only state and is set in the constructor. A null getView() at
 * reply time drops the result.
 */
package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.VerifyCodeContract;

import java.util.Map;

/**
 * Presenter for the set-password screen. Each method calls the model method of the same name.
 */
public class PasswordPresenterImpl extends BasePresenter<VerifyCodeContract.View2> implements VerifyCodeContract.Presenter {
    /**
     * Set once by the constructor. Every method uses it without a check, so it must not be null.
     */
    private VerifyCodeContract.Model model;

    public PasswordPresenterImpl(VerifyCodeContract.Model model) {
        this.model = model;
    }

    @Override
    public void updatePasswordBySmsCode(Map<String, String> params, Context context) {
        // Showing progress is optional, but the request below is made in every case, so a missing
        // view never blocks the call.
        if (getView() != null) {
            getView().showProgress();
        }

        model.updatePasswordBySmsCode(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Checked again because the view may have detached while the request was running.
                if (getView() != null) {
                    getView().dismissProgress();
                    // The updatePasswordBySmsCode result is reported as onPasswordUpdated.
                    getView().onPasswordUpdated(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failures from all three methods arrive at the same onFail, so the view cannot
                // tell from the code and message alone which request failed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void login(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // model.login posts to the login path, and success is reported as onLoginSuccess.
        model.login(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Same shape as updatePasswordBySmsCode; only the success callback differs.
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

    @Override
    public void setPassword(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The model method takes the map before the context. Success arrives as an untyped Object
        // and is reported through onPasswordSet.
        model.setPassword(params, context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onPasswordSet(response);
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
