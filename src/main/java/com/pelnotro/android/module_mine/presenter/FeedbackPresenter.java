/*
 * Presenter that runs two requests through a ChannelStatusModel it creates itself rather than
 * receiving one. submit shows and dismisses progress around its request and sends the untyped
 * result to showResult; submitSecondary runs with no progress indicator and sends a DataBean to
 * showData. Both send errors to onFail.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.AddressContract;
import com.pelnotro.android.module_mine.model.ChannelStatusModel;

import java.util.Map;

public class FeedbackPresenter extends BasePresenter<AddressContract.View2> implements AddressContract.Presenter {

    /**
     * Created at field initialization, so each presenter instance owns its own model and none is
     * injected.
     */
    private ChannelStatusModel api = new ChannelStatusModel();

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

    @Override
    public void submitSecondary(Map<String, String> requiredParams, Context context) {
        // No showProgress here, so the callbacks do not call dismissProgress either; an indicator
        // opened by submit is closed only by submit's own callbacks.
        api.requestSecondary(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().showData(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (getView() != null) {
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
