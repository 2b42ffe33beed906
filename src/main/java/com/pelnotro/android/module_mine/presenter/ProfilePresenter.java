/*
 * Presenter that submits a parameter map through a ChannelModel it creates itself and reports to
 * the attached view: progress is shown before the call and dismissed in whichever callback runs,
 * followed by showResult with the untyped result or onFail with the error.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.LogoutContract;
import com.pelnotro.android.module_mine.model.ChannelModel;

import java.util.Map;

public class ProfilePresenter extends BasePresenter<LogoutContract.View2> implements LogoutContract.Presenter {

    /**
     * Built at field initialization, so there is no constructor injection and each presenter has
     * its own model.
     */
    private ChannelModel api = new ChannelModel();

    @Override
    public void submit(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.request(context, requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showResult(entity);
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
