/*
 * Presenter that loads a message list through the injected model and passes the list of
 * DataListBean to the view's showList. Both callbacks recheck the view before dismissing progress,
 * and errors go to onFail with the model's code and message.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.FavoriteContract;

import java.util.List;
import java.util.Map;

public class HistoryPresenter extends BasePresenter<FavoriteContract.View2> implements FavoriteContract.Presenter {

    private FavoriteContract.Model api;

    public HistoryPresenter(FavoriteContract.Model model) {
        this.api = model;
    }

    @Override
    public void loadMessageList(Map<String, String> requiredParams, Context context) {
        if (getView() != null) {
        }
        // The request is sent whether or not a view is attached; only the callbacks depend on the
        // view.
        api.loadMessageList(context, requiredParams, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> entity) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showList(entity);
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
