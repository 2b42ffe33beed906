package com.example.module_task.contract.submit;

import com.example.module_task.contract.SubmitTaskContract;

/**
 * 功能描述：提交作业页的视图
 */
public interface SubmitNewTaskView extends SubmitTaskContract.View {
}
