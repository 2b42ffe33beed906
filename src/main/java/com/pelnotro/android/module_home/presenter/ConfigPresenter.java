/*
 * Forwards requests for the home page, a channel submission and a pop-up window to a model
 * supplied by the caller, passing the caller's Context through. Each callback checks the view
 * again and, if it is still attached, hands it the DataBean or Object result, or passes the error
 * code and message to onFail.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.ActionContract;

import java.util.Map;

/**
 * Presenter for the home page, the channel submission and the pop-up window. None of these
 * requests show or dismiss progress; results go straight to the view.
 */
public class ConfigPresenter extends BasePresenter<ActionContract.ConfigViewContract> implements ActionContract.ConfigPresenterContract {
    /**
     * Stored as given by the constructor. A null model fails with a NullPointerException at the
     * first request.
     */
    private ActionContract.ConfigModel model;

    public ConfigPresenter(ActionContract.ConfigModel model) {
        this.model = model;
    }

    @Override
    public void fetchHomePage(Map<String, String> map, Context context) {
        // The view check has an empty body, so nothing happens before the request is sent.
        if (getView() != null) {

        }
        model.getHome(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                if (getView() != null) {
                    getView().onHomeDataSuccess(data);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void submitConfig(Map<String, String> map, Context context) {
        if (getView() != null) {

        }
        model.channelTestify(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    // The channel reply is passed untyped to onChannelBound.
                    getView().onChannelBound(object);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void fetchPopupWindow(Map<String, String> map, Context context) {
        // This method skips even the empty pre-check and sends the request at once.
        model.windowNew(context, map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                if (getView() != null) {
                    getView().onPopupWindowLoaded(dataBean);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }
}
