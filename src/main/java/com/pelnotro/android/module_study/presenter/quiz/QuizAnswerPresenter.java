/*
 * Sends two requests through an injected AssessmentContract.AssessmentPresenter model and delivers
 * the replies to an AssessmentCallback view. Both methods follow the same sequence. They call
 * showProgress if a view is present and pass the params to the model. On reply they dismiss
 * progress, then call either the result method or onFail.
 */
package com.pelnotro.android.module_study.presenter.quiz;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.module_study.contract2.AssessmentContract;

import java.util.Map;

public class QuizAnswerPresenter extends BasePresenter<AssessmentContract.AssessmentCallback> implements AssessmentContract.AssessmentView {
    /**
     * 用来做网络请求
     */
    private AssessmentContract.AssessmentPresenter model;

    /**
     * Both methods use the model without a check, so it must be non-null.
     */
    public QuizAnswerPresenter(AssessmentContract.AssessmentPresenter model) {
        this.model = model;
    }

    @Override
    public void loadPracticeParts(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        // The reply is a DataBean and goes to showPracticeParts.
        model.loadPracticePartList(params, new HttpCallback<DataBean>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(DataBean dataBean) {
                // getView() is read again here because the view may be gone while the request was
                // pending. If it is null, the reply is dropped and progress is not dismissed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showPracticeParts(dataBean);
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

    @Override
    public void submitBehavior(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }

        // Unlike loadPracticeParts, the reply here is an untyped Object, passed to
        // onBehaviorSubmitted as received.
        model.addSpokenBehavior(params, new HttpCallback<Object>() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(Object object) {
                // Failures from both methods share onFail(code, msg), so the view gets no sign of
                // which request failed.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onBehaviorSubmitted(object);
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
