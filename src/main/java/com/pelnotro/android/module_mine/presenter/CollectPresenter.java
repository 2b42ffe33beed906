/*
 * Presenter with two independent account actions, changing the mobile number and sending an SMS
 * code, each run through the injected model. Both follow the same sequence: show progress if a
 * view is attached, call the model, then in either callback dismiss progress and deliver the
 * DataBean or the error code and message. Both failures go to the same onFail.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.ProfileContract;

import java.util.Map;

public class CollectPresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    /**
     * Set once by the constructor and used by both actions.
     */
    private ProfileContract.Model api;

    public CollectPresenter(ProfileContract.Model model) {
        this.api = model;
    }

    @Override
    public void changeMobile(Map<String, String> requiredParams, Context context) {
        // Progress is tied to an attached view, but the request is made regardless.
        if (getView() != null) {
            getView().showProgress();
        }
        api.changeMobile(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                // Checked again here because the callback runs later; if no view is attached by
                // then, nothing is shown, dismissProgress included.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showMobileChanged(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }

    /**
     * Same progress handling as changeMobile, but it calls sendSmsCode and sends success to
     * showSmsCodeSent, keeping the two responses apart.
     */
    @Override
    public void sendSmsCode(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.sendSmsCode(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSmsCodeSent(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
