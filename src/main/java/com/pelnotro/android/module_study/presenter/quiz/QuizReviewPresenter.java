/*
 * Runs one chapter-list request. loadChapters forwards its params to the model's
 * loadPracticeChapterList, and the callback passes the DataBean reply or the failure to the view.
 */
package com.pelnotro.android.module_study.presenter.quiz;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract2.ScoreDetailContract;

import java.util.Map;

/**
 * Loads the practice chapter list. Progress is shown before the request and dismissed before
 * showSpokenData or onFail.
 */
public class QuizReviewPresenter extends BasePresenter<ScoreDetailContract.ScoreDetailCallback> implements ScoreDetailContract.ScoreDetailView {
    /**
     * 用来做网络请求
     */
    private ScoreDetailContract.ScoreDetailPresenter model;

    /**
     * Stored as given and dereferenced on each loadChapters call.
     */
    public QuizReviewPresenter(ScoreDetailContract.ScoreDetailPresenter model) {
        this.model = model;
    }

    @Override
    public void loadChapters(Map<String, String> params) {
        // Progress is shown only when a view is present, but the request is sent either way.
        if (getView() != null) {
            getView().showProgress();
        }

        model.loadPracticeChapterList(params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean dataBean) {
                // The view is fetched again because it may be gone when the reply arrives. With no
                // view, progress is not dismissed and the data is dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showSpokenData(dataBean);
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
