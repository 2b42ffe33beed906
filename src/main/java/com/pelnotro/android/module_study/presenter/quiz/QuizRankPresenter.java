/*
 * Fetches the list behind loadClasses by calling the model's loadPracticeUserGrade with the
 * caller's params. It then hands the List<DataListBean> reply, or the failure, to the view.
 */
package com.pelnotro.android.module_study.presenter.quiz;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract2.ReportListContract;

import java.util.List;
import java.util.Map;

/**
 * Loads the class list. Progress is shown before the request and dismissed before showClasses or
 * onFail.
 */
public class QuizRankPresenter extends BasePresenter<ReportListContract.ReportListCallback> implements ReportListContract.ReportListView {
    /**
     * 用来做网络请求
     */
    private ReportListContract.ReportListPresenter model;

    /**
     * Held for the presenter's life and used without a null check.
     */
    public QuizRankPresenter(ReportListContract.ReportListPresenter model) {
        this.model = model;
    }

    @Override
    public void loadClasses(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        // The method name differs from the model call, but the params map is forwarded unchanged,
        // with nothing added or validated.
        model.loadPracticeUserGrade(params, new HttpCallback<List<DataListBean>>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(List<DataListBean> resultList) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showClasses(resultList);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                // A view that is null by reply time gets neither dismissProgress nor onFail, and
                // the code and message are dropped.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
