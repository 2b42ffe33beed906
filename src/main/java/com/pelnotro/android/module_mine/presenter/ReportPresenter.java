/*
 * Presenter that loads eye care data through the injected model and routes the asynchronous answer
 * to the attached view. The view is looked up again inside each callback, so if none is attached
 * by the time the answer arrives, neither the progress dismissal nor the data reaches it.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.CouponContract;

import java.util.Map;

/**
 * Injected model. A successful DataBean goes to showEyeCare, and progress is closed on both
 * outcomes.
 */
public class ReportPresenter extends BasePresenter<CouponContract.View2> implements CouponContract.Presenter {

    private CouponContract.Model api;

    public ReportPresenter(CouponContract.Model model) {
        this.api = model;
    }

    @Override
    public void loadEyeCare(Map<String, String> requiredParams, Context context) {
        // The model call below runs even when no view is attached.
        if (getView() != null) {
            getView().showProgress();
        }
        api.loadEyeCare(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showEyeCare(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Errors keep the model's code and message.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
