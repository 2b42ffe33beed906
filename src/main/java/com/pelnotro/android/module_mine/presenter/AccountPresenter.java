/*
 * Presenter that turns a user-status query into a model call and routes the asynchronous answer
 * back to the attached view. The view is fetched again through getView() inside each callback
 * rather than captured, so if it returns null by the time the answer arrives, the result is
 * dropped.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.HistoryContract;

import java.util.Map;

/**
 * Injected model. The DataBean result goes to showUserStatus, and progress is closed on success
 * and on failure.
 */
public class AccountPresenter extends BasePresenter<HistoryContract.View2> implements HistoryContract.Presenter {

    private HistoryContract.Model api;

    public AccountPresenter(HistoryContract.Model model) {
        this.api = model;
    }

    @Override
    public void queryUserStatus(Map<String, String> requiredParams, Context context) {
        // Progress is shown only when a view is attached, but the request below is sent either
        // way.
        if (getView() != null) {
            getView().showProgress();
        }
        api.queryUserStatus(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showUserStatus(entity);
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
