/*
 * Presenter that fetches a list of DataListBean entries with caller-supplied params. On each
 * response it clears the progress indicator before showing the list or the failure, and skips the
 * view when getView() returns null.
 */
package com.example.module_task.presenter;

import com.example.module_task.contract.view.TaskListView;
import com.example.module_task.contract.TaskListContract;
import com.example.module_task.model.DubPartListModel;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * Drives the report's dub part list: shows progress, fetches through the model, then hands the
 * list or the error to the view.
 */
public class TaskListPresenter extends BasePresenter<TaskListView> implements TaskListContract.Presenter {
    private DubPartListModel model = new DubPartListModel();

    @Override
    public void loadDubPartList(Map<String, String> params) {

        if (getView()!=null){
            getView().showProgress();
        }
        // The callback is typed to List<DataListBean>, so the model delivers the parsed list and
        // the presenter passes it to showDubPartList as is, whether or not it is empty.
        model.fetchDubPartList(params,new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> dubPartBeans) {
                if (getView()!=null){
                    getView().dismissProgress();
                    getView().showDubPartList(dubPartBeans);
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
