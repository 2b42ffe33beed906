/*
 * The presenter's loadChildTaskList takes request parameters as a string map, and the view gets
 * the whole DataBean back through showChildTaskList.
 */
package com.example.module_task.contract;

import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.bean.DataBean;

import java.util.Map;

/**
 * 功能描述：任务列表（按状态分页）
 */
public class TaskDetailContract {

    public interface View extends BaseView {
        void showChildTaskList(DataBean dataBean);
    }

    public interface Presenter {
        void loadChildTaskList(Map<String, String> params);
    }
}
