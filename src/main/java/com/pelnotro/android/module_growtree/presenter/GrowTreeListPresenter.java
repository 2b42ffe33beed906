package com.pelnotro.android.module_growtree.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.DetailsView;

import java.util.List;
import java.util.Map;

/**
 * Presenter for the list screen. It fetches the behaviour list and deletes a comment.
 */
public class GrowTreeListPresenter extends BasePresenter<DetailsView.ListView> implements DetailsView.ListPresenterApi {
    private DetailsView.ListModel model;

    public GrowTreeListPresenter(DetailsView.ListModel model) {
        this.model = model;
    }

    @Override
    public void getBehavior(Map<String, String> param) {
        if (getView() != null) {
        }

        // Both callbacks dismiss progress before delivering the result. If the view is gone when
        // the response arrives, the result is dropped.
        model.getBehavior(param, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> list) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showList(list);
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

    /**
     * A deleted comment's result goes to onRefreshRequested, which reloads the list.
     */
    @Override
    public void deleteComment(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        // Errors follow the same path as in getBehavior: dismiss progress, then pass the server
        // code and message to onFail unchanged.
        model.deleteComment(param, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onRefreshRequested(data);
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
