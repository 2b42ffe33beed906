/*
 * Declares one data call that takes string request parameters and reports a DataBean through the
 * given HttpCallback instead of returning it.
 */
package com.example.module_task.contract.childtask;

import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.Map;

/**
 * 功能描述：孩子任务列表的数据接口（parentTask/childTaskList）
 */
public interface ChildTaskListApi {
    void fetchChildTaskList(Map<String, String> params, HttpCallback<DataBean> callback);
}
