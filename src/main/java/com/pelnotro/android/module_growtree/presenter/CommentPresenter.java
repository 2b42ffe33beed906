/*
 * Sends a comment map to the CommentModel and passes the outcome to the attached view: progress is
 * shown before the request, and either callback dismisses it before calling onSuccess, or onFail
 * with the server code and message.
 */
package com.pelnotro.android.module_growtree.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.CommentContract;

import java.util.Map;

public class CommentPresenter extends BasePresenter<CommentContract.CommentView> implements CommentContract.CommentPresenterApi{
    private CommentContract.CommentModel model;

    public CommentPresenter(CommentContract.CommentModel model) {
        this.model = model;
    }

    @Override
    public void submitComment(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.saveComment(param, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // getView() is checked again inside the callback because the view can be detached
                // while the request is pending; the request itself is sent even when no view is
                // attached.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
