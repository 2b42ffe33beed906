package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.WalletContract;

import java.util.Map;

/**
 * Four entry points. submit and submitSimple deliver a DataBean to showData and showSecondaryData.
 * submitSecondary and submitSecondarySimple deliver an Object to showResult and
 * showSecondaryResult.
 */
public class MessagePresenter extends BasePresenter<WalletContract.View2> implements WalletContract.Presenter {

    private WalletContract.Model api;

    public MessagePresenter(WalletContract.Model model) {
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
     * The Simple variants take no Context and call the model's WithoutContext methods.
     */
    @Override
    public void submitSimple(Map<String, String> requiredParams) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.requestWithoutContext(requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                // Sent to showSecondaryData rather than showData, so the view can tell it from
                // submit's result.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSecondaryData(entity);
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
        if (getView() != null) {
            getView().showProgress();
        }
        // Untyped result. It shares showResult only within this method's pair; the Simple variant
        // uses showSecondaryResult.
        api.requestSecondary(context, requiredParams, new HttpCallback<Object>() {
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
    public void submitSecondarySimple(Map<String, String> requiredParams) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.requestSecondaryWithoutContext(requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSecondaryResult(entity);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // All four requests share one onFail and one progress indicator, so a failure does
                // not say which request it came from.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, msg);
                }
            }
        });
    }
}
