/*
 * Declares the roles for loading the task video resource list. The presenter takes a request map,
 * the model fetches DataListBean items, and the view receives them through showTaskVideos or, on
 * failure, onFail.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：任务视频资源列表
 */
public class TaskVideoListContract {

    public interface TaskVideoListView extends BaseView {
        void showTaskVideos(List<DataListBean> list);
    }

    public interface TaskVideoListModel extends Releasable {
        void getTaskVideoResource(Map<String, String> map, HttpCallback<List<DataListBean>> callback);
    }

    public interface TaskVideoListPresenter extends BaseMarker {
        void requestTaskVideos(Map<String, String> map);
    }
}
