/*
 * Presenter that sends a user info change through the injected model and reports back to the
 * attached view. Progress is shown before the model call only when a view exists, and each
 * callback checks the view again before dismissing progress and passing on the result or the error
 * code and message.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.CacheContract;

import java.util.Map;

/**
 * Injected model. The untyped result goes to showUserInfoModified, and progress is closed on
 * both outcomes.
 */
public class SettingsPresenter extends BasePresenter<CacheContract.View2> implements CacheContract.Presenter {

    private CacheContract.Model api;

    public SettingsPresenter(CacheContract.Model model) {
        this.api = model;
    }

    @Override
    public void modifyUserInfo(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The model delivers an Object, which reaches the view with no conversion.
        api.modifyUserInfo(context, requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showUserInfoModified(entity);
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
