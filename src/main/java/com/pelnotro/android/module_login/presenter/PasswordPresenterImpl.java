package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.VerifyCodeContract;

import java.util.Map;

/**
 * Presenter for the verify-code flow. Its method names cross over to the model: verifyCode calls
 * model.checkAccount and checkAccount calls model.verifyCode, so follow the calls, not the names.
 */
public class PasswordPresenterImpl extends BasePresenter<VerifyCodeContract.View2> implements VerifyCodeContract.Presenter {
    private VerifyCodeContract.Model model;

    public PasswordPresenterImpl(VerifyCodeContract.Model model) {
        this.model = model;
    }

    @Override
    public void sendCode(Map<String, String> params, Context context) {
        // Progress is shown only when a view is attached; the request goes out either way.
        if (getView() != null) {
            getView().showProgress();
        }

        model.sendCode(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Rechecked because the view may detach during the request.
                if (getView() != null) {
                    getView().dismissProgress();
                    // The sendCode result is reported to the view as onCodeSent.
                    getView().onCodeSent(response);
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
    public void verifyCode(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // model.checkAccount posts to the login path, and success is reported as onAccountChecked.
        model.checkAccount(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onAccountChecked(response);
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
    public void checkAccount(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The model method takes the map before the context. Success arrives as an untyped Object
        // and is reported through onVerified.
        model.verifyCode(params, context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onVerified(response);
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
