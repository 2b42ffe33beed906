/*
 * Loads task videos through TaskVideoListModelImpl with the view's progress indicator shown during
 * the request, then gives the view either the list or the failure.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

public class TaskVideoListPresenterImpl  extends BasePresenter<TaskVideoListContract.TaskVideoListView>
        implements TaskVideoListContract.TaskVideoListPresenter {
    private TaskVideoListModelImpl model = new TaskVideoListModelImpl();

    @Override
    public void requestTaskVideos(Map<String, String> map) {
        // Progress is shown only when a view exists; both reply paths dismiss it under the same
        // check.
        if (null != getView()) {
            getView().showProgress();
        }
        model.getTaskVideoResource(map, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> list) {
                if (null != getView()){
                    getView().dismissProgress();
                    // An empty list still reaches showTaskVideos, so the view decides how to show
                    // that there are no videos.
                    getView().showTaskVideos(list);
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
