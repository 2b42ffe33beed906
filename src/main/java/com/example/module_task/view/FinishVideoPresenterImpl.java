/*
 * Reports a finished video through FinishVideoModelImpl, wrapped in the view's progress indicator.
 * The reply goes to showFinishVideo or to onFail.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

public class FinishVideoPresenterImpl extends BasePresenter<FinishVideoContract.FinishVideoView>
        implements FinishVideoContract.FinishVideoPresenter {
    private FinishVideoModelImpl model = new FinishVideoModelImpl();

    @Override
    public void requestFinishVideo(Map<String, String> map) {
        // Progress is shown before the request. Both reply paths dismiss it, but only if getView()
        // still returns a view.
        if (null != getView()) {
            getView().showProgress();
        }
        model.finishVideo(map, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                if (null != getView()){
                    getView().dismissProgress();
                    // Progress is dismissed before the result is shown in both branches, so the
                    // view's handler runs with progress already hidden.
                    getView().showFinishVideo(object);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != getView()){
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
