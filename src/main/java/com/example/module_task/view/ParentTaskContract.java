/*
 * Declares the roles for the parent task screen. One request fetches a single task's detail as a
 * DataBean, and one fetches the task list as DataListBean items. Each presenter method goes to the
 * model method of the same shape, and the view receives the result through the matching show
 * method or onFail.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：家长任务详情与列表
 *
 */
public class ParentTaskContract {

    public interface ParentTaskView extends BaseView {
        void showParentTask(DataBean dataBean);
        void showParentTaskList(List<DataListBean> dataList);
    }

    public interface ParentTaskModel extends Releasable {
        void getParentTask(Map<String, String> map, HttpCallback<DataBean> callback);
        void getParentTaskList(Map<String, String> map, HttpCallback<List<DataListBean>> callback);
    }

    public interface ParentTaskPresenter extends BaseMarker {
        void requestParentTask(Map<String, String> map);
        void requestParentTaskList(Map<String, String> map);
    }
}
