/*
 * Presents the SMS-code flows of PasswordContract: requesting a code, registering with a code and
 * logging in with a code. Each method shows progress when a view is attached and calls the model
 * method of the same name with the context and map. On reply it dismisses progress and reports
 * through a success callback specific to that method or through the shared onFail. The injected
 * model is the only state.
 */
package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.PasswordContract;

import java.util.Map;

public class SmsCodePresenterImpl extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {
    /**
     * Set once in the constructor and used without a check by all three methods.
     */
    private PasswordContract.Model model;

    public SmsCodePresenterImpl(PasswordContract.Model model) {
        this.model = model;
    }

    @Override
    public void getSmsCode(Map<String, String> params, Context context) {
        // Progress is optional, and the request goes out even with no view attached.
        if (getView() != null) {
            getView().showProgress();
        }
        // model.getSmsCode posts to the SMS-code request path, and success comes back as
        // onSmsCodeSent.
        model.getSmsCode(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Checked again because the view may have detached while waiting for the reply; in
                // that case progress is not dismissed either.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onSmsCodeSent(response);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // All three methods share onFail, so the code and message alone must tell the view
                // which step failed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void register(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Success is reported as onRegisterSuccess, and failure goes through the shared onFail.
        model.register(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Progress is dismissed before onRegisterSuccess runs, so the view never handles
                // the result while still showing progress.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onRegisterSuccess(response);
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
    public void smsLogin(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Success is reported as onSmsLoginSuccess, and failure goes through the shared onFail.
        model.smsLogin(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Same order as the other methods: dismiss first, then report onSmsLoginSuccess.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onSmsLoginSuccess(response);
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
