/*
 * Runs the user's own dub screen. Each of its four requests shows progress, passes its input to
 * the MultiModel supplied at construction and, whichever way the call ends, dismisses progress
 * before telling the view. A success goes to a request-specific view method: showDubList,
 * onDeleteSuccess, onSendSuccess or applyWindowConfig. Every failure goes to onFail with the error
 * code and message. The view is looked up again inside each callback and skipped if it is null by
 * then.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.MultiContract;

import java.util.Map;

/**
 * My dubs: the list with the space used (user/mySpace_127), deleting dubs (dub/deleteMyDub), the
 * notice to the parents (user/sendMsgToParent) and the space window's texts (user/windowClick),
 * through the model passed to the constructor.
 */
public class DubMyPresenter extends BasePresenter<MultiContract.DubMyView> implements MultiContract.MultiPresenterContract {

    /**
     * Set once in the constructor and used by every request without a null check; a null model
     * makes the first request throw a NullPointerException.
     */
    private MultiContract.MultiModel model;

    public DubMyPresenter(MultiContract.MultiModel model) {
        this.model = model;
    }

    @Override
    public void getDubList(Map<String, String> params) {
        // A missing view does not stop the request: it is still sent, and its answer is dropped if
        // there is still no view when it returns.
        if (getView() != null) {
            getView().showProgress();
        }
        model.getMySpace(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    // Progress is dismissed before the result is delivered in both branches, so
                    // the spinner closes on success and on failure alike.
                    getView().dismissProgress();
                    getView().showDubList(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void deleteDubs(String ids, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.deleteMyDub(context, ids, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // Only the untyped server answer is passed on; the view has to update or
                    // reload the list itself.
                    getView().onDeleteSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void sendNotice(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.sendMsgToParent(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onSendSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }

    @Override
    public void getWindowConfig(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.windowClick(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().applyWindowConfig(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorMessage);
                }
            }
        });
    }
}
