/*
 * Wraps a ReportPresenter model for a ReportCallback view. Each method shows progress and makes
 * one model call. When the reply comes back, it dismisses progress and forwards either the result
 * or the failure code and message.
 */
package com.pelnotro.android.module_study.presenter.quiz;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract2.ReportContract;

import java.util.Map;

/**
 * Handles two requests through the ReportPresenter model. loadPracticeRecord loads a DataBean for
 * onHistoryLoaded. batchDeletePractice sends a single String and passes the untyped reply to
 * onDeleteSuccess.
 */
public class QuizQuestionPresenter extends BasePresenter<ReportContract.ReportCallback> implements ReportContract.ReportView {
    /**
     * 用来做网络请求
     */
    private ReportContract.ReportPresenter model;

    /**
     * Both requests dereference this model directly, so it must be non-null.
     */
    public QuizQuestionPresenter(ReportContract.ReportPresenter model) {
        this.model = model;
    }

    @Override
    public void loadPracticeRecord(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.loadPracticeRecord(params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean dataBean) {
                // The view may be null by reply time, in which case the DataBean is discarded and
                // progress is not dismissed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onHistoryLoaded(dataBean);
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

    /**
     * Unlike loadPracticeRecord, the input is a single String, handed to the model as is. Its
     * format is set by the model and is not checked here.
     */
    @Override
    public void batchDeletePractice(String params) {
        if (getView() != null) {
            getView().showProgress();
        }

        model.batchDeletePractice(params, new HttpCallback<Object>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(Object object) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onDeleteSuccess(object);
                }
            }


            /**
             * 请求失败 回调
             */
            @Override
            public void onFailure(int code, String msg) {
                // onFail is shared with loadPracticeRecord, so code and msg are the only clue to
                // which request failed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
