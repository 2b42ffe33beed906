/*
 * Presenter for class membership screens that sends each request through the injected model and
 * routes the asynchronous answer back to the attached view. Every entry point follows one pattern:
 * show progress if a view exists, call the model, then in either callback recheck the view,
 * dismiss progress and deliver the result or the error. All four share a single onFail, so the
 * view cannot tell from the error alone which request failed.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.WalletContract;

import java.util.Map;

/**
 * Four entry points. requestClassInfo and queryUserStatus deliver a DataBean to showClassInfo and
 * showUserStatus. joinClass and quitClass deliver an Object to showClassJoined and
 * showClassQuit.
 */
public class MessagePresenter extends BasePresenter<WalletContract.View2> implements WalletContract.Presenter {

    /**
     * Supplied by the constructor and shared by all four entry points.
     */
    private WalletContract.Model api;

    public MessagePresenter(WalletContract.Model model) {
        this.api = model;
    }

    @Override
    public void requestClassInfo(Map<String, String> requiredParams, Context context) {
        // The request below is sent even when no view is attached; only the indicator is skipped.
        if (getView() != null) {
            getView().showProgress();
        }
        api.requestClassInfo(context, requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                // The view is read again when the answer arrives, so if none is attached then, the
                // result and the progress dismissal are both dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showClassInfo(entity);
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
     * queryUserStatus and quitClass take no Context and call the model's methods of the same name.
     */
    @Override
    public void queryUserStatus(Map<String, String> requiredParams) {
        if (getView() != null) {
            getView().showProgress();
        }
        api.queryUserStatus(requiredParams, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                // Sent to showUserStatus rather than showClassInfo, so the view can tell it from
                // requestClassInfo's result.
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

    @Override
    public void joinClass(Map<String, String> requiredParams, Context context) {
        // All entry points drive the same indicator, so with overlapping requests the first answer
        // to arrive calls dismissProgress while the other is still pending.
        if (getView() != null) {
            getView().showProgress();
        }
        // Untyped result. It goes to showClassJoined, while quitClass, which takes no Context,
        // uses showClassQuit.
        api.joinClass(context, requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showClassJoined(entity);
                }
            }

            // Progress is closed before the error is delivered, the same order as on success.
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
    public void quitClass(Map<String, String> requiredParams) {
        if (getView() != null) {
            getView().showProgress();
        }
        // Like joinClass, the result arrives typed only as Object.
        api.quitClass(requiredParams, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                // showClassQuit gets the raw Object exactly as the model returned it.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showClassQuit(entity);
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
