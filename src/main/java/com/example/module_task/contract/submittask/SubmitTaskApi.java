/*
 * Declares one upload call that takes form fields, image paths, optional audio, video and cover
 * paths, a local flag, the page and a callback that receives the result.
 */
package com.example.module_task.contract.submittask;

import com.example.module_task.view.SubmitNewTaskActivity;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：提交作业的上传接口（parentTask/commitTask）
 */
public interface SubmitTaskApi {
    void submitTask(Map<String, String> params, List<String> imgs, String audioPath, String videoPath, String coverPath, boolean isLocal, SubmitNewTaskActivity act, HttpCallback<Object> callback);
}
