package com.example.module_task.contract.view;

import com.example.module_task.contract.TaskListContract;

/**
 * 功能描述：测评报告每句详情页的视图
 */
public interface TaskListView extends TaskListContract.View {
}
