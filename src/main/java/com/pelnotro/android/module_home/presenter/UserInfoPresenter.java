/*
 * Sends publish and delete requests for dubs to a caller-supplied model along with the Context.
 * Both methods show progress while a view is attached. On reply they dismiss it and call
 * onPublishSuccess or onDeleteSuccess with the untyped result, or onFail with the error.
 */
package com.pelnotro.android.module_home.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_home.contract.StatusContract;

import java.util.Map;

/**
 * Presenter for publishing and deleting my dubs through the model passed to the constructor.
 */
public class UserInfoPresenter extends BasePresenter<StatusContract.DubDetailView> implements StatusContract.UserInfoPresenterContract {
    private StatusContract.UserInfoModel model;

    /**
     * The model comes from the caller and is shared by both requests.
     */
    public UserInfoPresenter(StatusContract.UserInfoModel model) {
        this.model = model;
    }

    @Override
    public void publishDub(Map<String, String> map, Context context) {
        // The request is sent even with no view; only the progress call is skipped.
        if (getView() != null) {
            getView().showProgress();
        }
        model.releaseDub(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // The publish reply goes to the view untyped, after progress is dismissed.
                    getView().onPublishSuccess(object);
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
    public void deleteDubs(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        // The delete result reaches the view as an untyped Object. Errors go to the same onFail
        // used by publishDub.
        model.deleteMyDub(context, map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDeleteSuccess(o);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(i, s);
                }
            }
        });
    }
}
