package com.pelnotro.android.module_study.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.ListWithContextContract;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the new-message list, thumb-up and comment deletion requests on one injected
 * model. The two methods that take a Context never show or dismiss progress.
 */
public class ContextListPresenter extends BasePresenter<ListWithContextContract.View2> implements ListWithContextContract.Presenter {

    private ListWithContextContract.Model model;

    public ContextListPresenter(ListWithContextContract.Model model) {
        this.model = model;
    }

    @Override
    public void getNewMessageList(Map<String, String> params, Context context) {
        // The model takes the context before the params. The list reaches showNewMessageList
        // unchanged, and a detached view drops it.
        model.getNewMessageList(context, params, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> result) {
                if (getView() != null)
                    getView().showNewMessageList(result);
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null)
                    getView().onFail(code, desc);
            }
        });
    }

    /**
     * This entry point calls model.thumbUp and passes success to onThumbUpSuccess, with no progress
     * indicator.
     */
    @Override
    public void thumbUp(Map<String, String> params, Context context) {
        model.thumbUp(context, params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null)
                    getView().onThumbUpSuccess(result);
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null)
                    getView().onFail(code, desc);
            }
        });
    }

    @Override
    public void deleteComment(Map<String, String> params) {
        // Only deleteComment shows progress. Both callbacks dismiss it before
        // onDeleteCommentSuccess or onFail.
        if (getView() != null)
            getView().showProgress();
        model.deleteComment(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDeleteCommentSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

}
