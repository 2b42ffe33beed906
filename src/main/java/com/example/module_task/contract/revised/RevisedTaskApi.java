/*
 * Declares one upload call that takes form fields, image strings, an isLocal flag and the
 * RevisedActivity, and hands the outcome to an HttpCallback of Object.
 */
package com.example.module_task.contract.revised;

import com.example.module_task.view.RevisedActivity;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：订正作业的上传接口（parentTask/fixTask）
 */
public interface RevisedTaskApi {
    void submitRevision(Map<String, String> params, List<String> imgs, boolean isLocal, RevisedActivity act, HttpCallback<Object> callback);
}
