package com.example.module_task.contract.view;

import com.example.module_task.contract.RevisedTaskContract;

/**
 * 功能描述：订正作业页的视图
 */
public interface RevisedTaskView extends RevisedTaskContract.View {
}
