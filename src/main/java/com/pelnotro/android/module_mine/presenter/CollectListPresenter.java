/*
 * Presenter for a help screen that issues model requests and forwards each asynchronous result to
 * the attached view. Each entry point shows progress before calling the model and, in both
 * callbacks, dismisses it before delivering data or the error. Every callback rechecks getView(),
 * so a result arriving while no view is attached is discarded.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.OrderContract;

import java.util.List;
import java.util.Map;

/**
 * Two requests with different result shapes: loadHelpList yields a list for showList, and
 * loadHelpUrl yields a DataBean for showHelpUrl.
 */
public class CollectListPresenter extends BasePresenter<OrderContract.View2> implements OrderContract.Presenter {

    private OrderContract.Model api;

    public CollectListPresenter(OrderContract.Model model) {
        this.api = model;
    }

    @Override
    public void loadHelpList(Map<String, String> requiredParams, Context context) {
        // The null check guards only the indicator; the model call below runs even when no view is
        // attached.
        if (getView() != null) {
            getView().showProgress();
        }
        // The model supplies a List of DataListBean, which is passed to showList as received, with
        // no filtering or copying here.
        api.loadHelpList(context, requiredParams, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showList(entity);
                }
            }

            // Failure shares onFail with loadHelpUrl, so the error alone does not tell the view
            // which request failed.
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
    public void loadHelpUrl(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Shares the progress indicator and onFail with loadHelpList, so overlapping calls dismiss
        // each other's progress.
        api.loadHelpUrl(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showHelpUrl(entity);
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
