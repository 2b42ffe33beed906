package com.pelnotro.android.module_login.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_login.contract.PasswordContract;

import java.util.Map;

/**
 * Presenter for PasswordContract. Each method shows progress when a view is attached and calls the
 * matching model method. On either outcome it dismisses progress and reports to the view if one is
 * still attached.
 */
public class SmsCodePresenterImpl extends BasePresenter<PasswordContract.View2> implements PasswordContract.Presenter {
    private PasswordContract.Model model;

    public SmsCodePresenterImpl(PasswordContract.Model model) {
        this.model = model;
    }

    @Override
    public void setPassword(Map<String, String> params, Context context) {
        // Without an attached view only the indicator is skipped; the request is still sent.
        if (getView() != null) {
            getView().showProgress();
        }
        // model.setPassword posts to the SMS-code request path, and success comes back as
        // onSetSuccess.
        model.setPassword(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Checked again since the view can detach while waiting, in which case the
                // response is dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onSetSuccess(response);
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
    public void verifyPassword(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Success is reported as onVerifySuccess, and failure goes through the shared onFail.
        model.verifyPassword(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onVerifySuccess(response);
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
    public void updatePassword(Map<String, String> params, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Success is reported as onUpdateSuccess, and failure goes through the shared onFail.
        model.updatePassword(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onUpdateSuccess(response);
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
