/*
 * Presenter that forwards a user info change to the injected model and reports the outcome to the
 * attached view. Each callback rechecks getView() because the answer arrives later, so an answer
 * arriving with no view attached is discarded, progress dismissal included.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.MessageContract;

import java.util.Map;

/**
 * Injected model. The DataBean result goes to showUserInfoModified, and progress is closed on
 * success and on failure.
 */
public class PasswordPresenter extends BasePresenter<MessageContract.View2> implements MessageContract.Presenter {

    private MessageContract.Model api;

    public PasswordPresenter(MessageContract.Model model) {
        this.api = model;
    }

    @Override
    public void modifyUserInfo(Map<String, String> requiredParams, Context context) {
        // Only the indicator depends on the view; the model request is made either way.
        if (getView() != null) {
            getView().showProgress();
        }
        api.modifyUserInfo(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showUserInfoModified(entity);
                }
            }

            // The error code and message from the model are passed on unchanged.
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
