/*
 * Submits feedback for an attached view. It shows progress, passes the map to FeedbackRepository,
 * and on either outcome hides progress before showing the reply or handing over the error code and
 * message.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class FeedbackPresenterImpl extends BasePresenter<FeedbackContract.FeedbackView>
        implements FeedbackContract.FeedbackPresenter {
    private FeedbackRepository repository = new FeedbackRepository();
    @Override
    public void submitFeedback(Map<String, String> map) {
        // The view can detach during the request, so each callback checks getView() again and
        // ignores the outcome if the view is gone.
        if (getView() != null) {
            getView().showProgress();
        }
        repository.submitFeedback(map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showFeedbackResult(o);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(errorCode,errorMessage);
                }
            }
        });
    }
}
