/*
 * Loads a parent task's detail and the task list through ParentTaskModelImpl. The detail request
 * shows progress before sending and dismisses it on either reply. The list request never touches
 * progress. Both pass results to the view only while getView() returns one.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class ParentTaskPresenterImpl extends BasePresenter<ParentTaskContract.ParentTaskView>
        implements ParentTaskContract.ParentTaskPresenter {
        /**
         * One model is created with the presenter and reused for every request it makes.
         */
        private ParentTaskModelImpl model = new ParentTaskModelImpl();

    @Override
    public void requestParentTask(Map<String, String> map) {
        // Progress is shown only when a view exists; the reply branches dismiss it under the same
        // check.
        if (null != getView()) {
            getView().showProgress();
        }
        model.getParentTask(map, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean bean) {
                if (null != getView()){
                    getView().dismissProgress();
                    getView().showParentTask(bean);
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

    @Override
    public void requestParentTaskList(Map<String, String> map) {
        // The list reply never calls dismissProgress, so it cannot hide an indicator shown by
        // requestParentTask.
        model.getParentTaskList(map, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> dataList) {
                if (null != getView()){
                    getView().showParentTaskList(dataList);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (null != getView()){
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
