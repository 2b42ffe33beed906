/*
 * StudyTaskView reuses TaskDetailContract.View and forwards showChildTaskList to onDataLoaded. A
 * presenter written for the task-detail view can therefore drive the list page unchanged.
 */
package com.example.module_task.contract;

import com.pelnotro.android.lib_common.bean.DataBean;

/**
 * 功能描述：任务列表页（StudyTaskFragment），数据由 TaskDetailPresenter 加载
 */
public class StudyTaskContract {

    public interface StudyTaskView extends TaskDetailContract.View {
        void onDataLoaded(DataBean dataBean);

        @Override
        default void showChildTaskList(DataBean dataBean) {
            onDataLoaded(dataBean);
        }
    }
}
