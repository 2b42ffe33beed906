/*
 * Drives the popup collection request. It shows a progress indicator, asks its own PopModel to
 * post the parameters, and on either outcome hides the indicator and passes the result or the
 * error to the view.
 */
package com.pelnotro.android.lib_common.pop;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class PopPresenter extends BasePresenter<PopContract.MvpView> implements PopContract.Presenter {
    private PopModel model = new PopModel();

    @Override
    public void collectWindow(Map<String, String> params) {
        if (null != getView()) getView().showProgress();
        model.collectWindow(params, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // The view is checked again inside each callback because it may have been detached
                // while the request was in flight; in that case the result or error is dropped.
                if (null != getView()) {
                    getView().dismissProgress();
                    getView().onWindowCollected(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                if (null != getView()) {
                    getView().dismissProgress();
                    getView().onFail(errorCode, errorText);
                }
            }
        });
    }
}
