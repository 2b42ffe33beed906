/*
 * Fetches rank data through RankingView.DetailModel for the DetailView: progress is shown before
 * the call, and the response dismisses it before the DataBean reaches showUserInfo or the error
 * reaches onFail with its code and message.
 */
package com.pelnotro.android.module_growtree.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_growtree.contract.RankingView;

import java.util.Map;

public class GrowTreeDetailPresenter extends BasePresenter<RankingView.DetailView> implements RankingView.DetailPresenterApi {
    private RankingView.DetailModel model;

    public GrowTreeDetailPresenter(RankingView.DetailModel model) {
        this.model = model;
    }

    @Override
    public void getRank(Map<String, String> param) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.getRank(param, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                // When no view is attached at response time, both the dismiss call and the result
                // are skipped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showUserInfo(data);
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
