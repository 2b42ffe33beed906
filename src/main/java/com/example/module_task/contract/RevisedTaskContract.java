/*
 * Pairs a view that is told when a correction submission succeeds with a presenter that takes form
 * fields, image paths, a refresh flag and the calling RevisedActivity.
 */
package com.example.module_task.contract;

import com.example.module_task.view.RevisedActivity;
import com.pelnotro.android.lib_common.base.BaseView;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：订正作业
 */
public class RevisedTaskContract {

    public interface View extends BaseView {
        void onSubmitSuccess(Object message);
    }

    public interface Presenter {
        void reviseTask(Map<String, String> params, List<String> paths, boolean refresh, RevisedActivity context);
    }
}
