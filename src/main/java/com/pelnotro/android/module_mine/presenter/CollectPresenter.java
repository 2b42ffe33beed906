package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.ProfileContract;

import java.util.Map;

/**
 * The model is injected, so any ProfileContract.Model can serve these requests.
 */
public class CollectPresenter extends BasePresenter<ProfileContract.View2> implements ProfileContract.Presenter {

    private ProfileContract.Model api;

    public CollectPresenter(ProfileContract.Model model) {
        this.api = model;
    }

    @Override
    public void submit(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.request(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showData(entity);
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
     * Same progress handling as submit, but it calls requestSecondary and sends success to
     * showSecondaryData, keeping the two responses apart.
     */
    @Override
    public void submitSecondary(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.requestSecondary(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSecondaryData(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Failures of both requests reach the same onFail, so the view cannot tell which
                // call failed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
