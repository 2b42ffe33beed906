package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.StringContract;

import java.util.Map;

/**
 * Presenter with four requests on one StringContract.Model. Each result type has its own view
 * method: showInfo, showDubsDeleted, showOutcome and showWindowConfig.
 */
public class MultiRequestPresenter extends BasePresenter<StringContract.View2> implements StringContract.Presenter {

    private StringContract.Model model;

    public MultiRequestPresenter(StringContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchInfo(Map<String, String> params) {
        model.requestInfo(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showInfo(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

    @Override
    public void deleteDubs(String idsJson) {
        if (getView() != null)
            getView().showProgress();
        // The result is an untyped Object passed to showDubsDeleted unchanged, so its runtime type
        // is whatever the model delivers.
        model.deleteDubs(idsJson, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showDubsDeleted(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

    @Override
    public void submitInfo(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // Same progress order as deleteDubs: progress is shown before the call and dismissed
        // before showOutcome or onFail.
        model.submitInfo(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showOutcome(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

    @Override
    public void requestWindowConfig(Map<String, String> params) {
        if (getView() != null) {
            // this request runs without a progress indicator
        }
        // Neither callback calls dismissProgress, and success goes only to showWindowConfig.
        model.requestWindowConfig(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) getView().showWindowConfig(result);
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) getView().onFail(code, desc);
            }
        });
    }

}
