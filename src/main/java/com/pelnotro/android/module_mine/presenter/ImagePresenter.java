/*
 * Presenter that submits a parameter map through the injected model and reports back to the
 * attached view. Progress is shown before the call, dismissed in whichever callback runs, and
 * followed by showResult with the untyped result or onFail with the error code and message.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.FeedbackContract;

import java.util.Map;

public class ImagePresenter extends BasePresenter<FeedbackContract.View2> implements FeedbackContract.Presenter {

    private FeedbackContract.Model api;

    public ImagePresenter(FeedbackContract.Model model) {
        this.api = model;
    }

    @Override
    public void submit(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The result type is Object, so the view receives whatever the model produced without
        // conversion.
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
