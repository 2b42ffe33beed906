/*
 * Presenter for two password actions, changing an existing password and setting one, each sent
 * through the injected model with the caller's parameter map. Both show progress if a view is
 * attached, then in either callback recheck the view, dismiss progress and deliver the result or
 * the error. Both failures go to the same onFail, so the view sees no difference in which action
 * failed.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.SettingsContract;

import java.util.Map;

public class SchoolRollPresenter extends BasePresenter<SettingsContract.View2> implements SettingsContract.Presenter {

    /**
     * Set by the constructor and shared by both actions.
     */
    private SettingsContract.Model api;

    public SchoolRollPresenter(SettingsContract.Model model) {
        this.api = model;
    }

    @Override
    public void changePassword(Map<String, String> requiredParams, Context context) {
        // The indicator depends on an attached view, but the request is sent either way.
        if (getView() != null) {
            getView().showProgress();
        }
        api.changePassword(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                // Read again at callback time, since the view may have changed or gone while the
                // request was pending.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showPasswordChanged(entity);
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

    @Override
    public void setPassword(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // This response is untyped and goes to showPasswordSet, while changePassword delivers a
        // DataBean to showPasswordChanged.
        api.setPassword(context, requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showPasswordSet(entity);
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
