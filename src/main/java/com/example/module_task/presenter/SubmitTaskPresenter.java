/*
 * Submits a new task. It shows progress and hands the params, file paths, title, content, remark,
 * refresh flag and activity to the model. It then dismisses progress and reports onSaveSuccess or
 * onFail to the view. cancelRequest only asks the model to recycle its bitmaps.
 */
package com.example.module_task.presenter;

import com.example.module_task.contract.submit.SubmitNewTaskView;
import com.example.module_task.contract.SubmitTaskContract;
import com.example.module_task.model.SubmitTaskModel;
import com.example.module_task.view.SubmitNewTaskActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class SubmitTaskPresenter extends BasePresenter<SubmitNewTaskView> implements SubmitTaskContract.Presenter {
    private SubmitTaskModel model = new SubmitTaskModel();
    @Override
    public void submitNewTask(Map<String, String> params, List<String> paths, String title, String content, String remark, boolean refresh, SubmitNewTaskActivity context) {

        if (getView()!=null){
            getView().showProgress();
        }
        // The result object is passed to onSaveSuccess without inspection; both callbacks skip the
        // view when getView() is null.
        model.submitTask(params,paths, title, content, remark, refresh, context, new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().onSaveSuccess(o);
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

    public void cancelRequest(){
        model.recycleBitmap();
    }
}
