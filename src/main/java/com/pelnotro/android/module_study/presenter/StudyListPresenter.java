/*
 * Sends one counts request through the injected HistoryContract.Model and forwards the reply to
 * the view from an anonymous HttpCallback. Only the model is held between calls, so each
 * fetchErrorCounts is an independent request.
 */
package com.pelnotro.android.module_study.presenter;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract.HistoryContract;

import java.util.List;
import java.util.Map;

/**
 * Loads the wrong-question counts. The view gets showProgress before the request and
 * dismissProgress before either showErrorCounts or onFail.
 */
public class StudyListPresenter extends BasePresenter<HistoryContract.View2> implements HistoryContract.Presenter {
    /**
     * 用来做网络请求
     */
    private HistoryContract.Model model;

    /**
     * Every request goes through this model, so it must be non-null before fetchErrorCounts is
     * called.
     */
    public StudyListPresenter(HistoryContract.Model model) {
        this.model = model;
    }

    @Override
    public void fetchErrorCounts(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.requestErrorCounts(params, new HttpCallback<List<DataListBean>>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(List<DataListBean> resultList) {
                // The view is looked up again on reply because it may be gone since the request.
                // When it is null, neither dismissProgress nor showErrorCounts runs.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showErrorCounts(resultList);
                }
            }


            /**
             * 请求失败 回调
             */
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
