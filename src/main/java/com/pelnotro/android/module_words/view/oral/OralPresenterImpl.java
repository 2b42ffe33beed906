/*
 * Runs both quiz calls the same way: it shows progress, calls its own model and, on success or
 * failure, dismisses progress and passes the result or error to the view. Each view call sits
 * behind a getView() null check, so a detached view drops the result silently.
 */
package com.pelnotro.android.module_words.view.oral;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class OralPresenterImpl extends BasePresenter<OralContract.OralView> implements OralContract.OralPresenter {
    /**
     * One model per presenter, created at construction and used for both requests.
     */
    private OralModelImpl model = new OralModelImpl();

    @Override
    public void requestQuestions(Map<String, String> params) {
        // Guarded so a call made without a view still reaches the model.
        if (getView() != null) {
            getView().showProgress();
        }
        model.getQuestionList(params, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> o) {
                // Checked again because the view may have detached while the request was running.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showQuestions(o);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (getView() != null) {
                    getView().dismissProgress();
                    // Failures go to BaseView's onFail with the code and message from the model.
                    getView().onFail(code, message);
                }
            }
        });
    }

    @Override
    public void submitQuestionRecord(Map<String, String> params) {
        if (getView() != null) {
            getView().showProgress();
        }
        model.submitQuestionRecord(params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onQuestionRecordSubmitted(o);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Same failure path as requestQuestions, so progress is always dismissed before
                // onFail.
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, message);
                }
            }
        });
    }
}
