/*
 * Pairs a view told of a successful save with a presenter that takes form fields, image paths,
 * title, content, remark, a refresh flag and the calling SubmitNewTaskActivity.
 */
package com.example.module_task.contract;

import com.example.module_task.view.SubmitNewTaskActivity;
import com.pelnotro.android.lib_common.base.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：提交作业
 */
public class SubmitTaskContract {

    public interface View extends BaseView {
        void onSaveSuccess(Object data);
    }

    public interface Presenter {
        void submitNewTask(Map<String, String> params, List<String> paths, String title, String content, String remark, boolean refresh, SubmitNewTaskActivity context);
    }
}
