/*
 * Submits a task revision. It shows progress, then passes the form fields, file paths, refresh
 * flag and activity to the model. When the model calls back, it dismisses progress and reports
 * either success or the error code and message to the view.
 */
package com.example.module_task.presenter;

import com.example.module_task.contract.view.RevisedTaskView;
import com.example.module_task.contract.RevisedTaskContract;
import com.example.module_task.model.RevisedTaskModel;
import com.example.module_task.view.RevisedActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class RevisedTaskPresenter extends BasePresenter<RevisedTaskView> implements RevisedTaskContract.Presenter {
    private RevisedTaskModel model = new RevisedTaskModel();
    @Override
    public void reviseTask(Map<String, String> params, List<String> paths, boolean refresh, RevisedActivity context) {

        if (getView()!=null){
            getView().showProgress();
        }

        // Both callbacks run after the request finishes and recheck getView(), so nothing is shown
        // if the view is gone by then; progress is dismissed on either outcome, and the success
        // object reaches onSubmitSuccess unchanged.
        model.submitRevision(params, paths, refresh, context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().onSubmitSuccess(o);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().onFail(code,msg);
                }
            }
        });
    }
}
