/*
 * Presenter for three info requests on an injected ExtendedContract.Model, each sending the
 * model's DataBean to a different view method. Only fetchInfo shows progress and dismisses it. The
 * two methods that take a context pass it to the model ahead of the params and report straight to
 * showDetail or showPopupStatus. A view that is gone when a callback fires receives nothing.
 */
package com.pelnotro.android.module_study.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.ExtendedContract;

import java.util.Map;

public class ContextRequestPresenter extends BasePresenter<ExtendedContract.View2> implements ExtendedContract.Presenter {

    /**
     * Set once in the constructor and shared by all three requests.
     */
    private ExtendedContract.Model model;

    public ContextRequestPresenter(ExtendedContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchInfo(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // On either outcome progress is dismissed first, then showInfo or onFail runs, but only
        // while a view is attached.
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
    public void fetchInfoWithContext(Map<String, String> params, Context context) {
        // No progress is shown here, so neither callback dismisses it. Success goes to showDetail
        // rather than showInfo.
        model.requestInfoWithContext(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null)
                    getView().showDetail(result);
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null)
                    getView().onFail(code, desc);
            }
        });
    }

    /**
     * This has the same shape as fetchInfoWithContext, but success goes to showPopupStatus. It
     * makes no showProgress or dismissProgress call, so the view must not wait for one.
     */
    @Override
    public void loadPopupStatus(Map<String, String> params, Context context) {
        // The context comes first and the params second, the same order as requestInfoWithContext.
        model.requestLuckyDrawPopup(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null)
                    getView().showPopupStatus(result);
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null)
                    getView().onFail(code, desc);
            }
        });
    }

}
