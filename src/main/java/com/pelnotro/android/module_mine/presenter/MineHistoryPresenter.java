/*
 * Loads a list of parents through the model and shows it on the view. Progress is shown before the
 * request and dismissed in either callback, and the presenter keeps only the model passed to its
 * constructor.
 */
package com.pelnotro.android.module_mine.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_mine.contract.FollowContract;

import java.util.List;
import java.util.Map;

public class MineHistoryPresenter extends BasePresenter<FollowContract.View2> implements
        FollowContract.Presenter {

    private FollowContract.Model model;

    public MineHistoryPresenter(FollowContract.Model model) {
        this.model = model;
    }

    @Override
    public void loadParents(Map<String, String> map, Context context) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.loadParents(context, map, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> dataListBeans) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // The list goes to showList as the model delivered it. dismissProgress runs
                    // first, so the indicator is gone before the list is handed over.
                    getView().showList(dataListBeans);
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
