/*
 * Fetches the child task list with the given params. It passes the resulting DataBean to
 * showChildTaskList, or the error code and message to onFail. Both paths dismiss progress first
 * and are skipped when getView() is null.
 */
package com.example.module_task.presenter;

import com.example.module_task.contract.TaskDetailContract;
import com.example.module_task.model.ChildTaskListModel;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * Loads a page of the child's task list through the child task list model.
 */
public class TaskDetailPresenter extends BasePresenter<TaskDetailContract.View> implements TaskDetailContract.Presenter {
    private ChildTaskListModel model = new ChildTaskListModel();

    @Override
    public void loadChildTaskList(Map<String, String> params) {

        if (getView()!=null){
        }

        // The params map goes to the model unchanged, so any page or filter keys come from the
        // caller.
        model.fetchChildTaskList(params,new HttpCallback<DataBean>() {

            @Override
            public void onSuccess(DataBean baseBean) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().showChildTaskList(baseBean);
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
