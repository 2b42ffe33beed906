/*
 * Posts the caller's map as JSON to parentTask/taskDetail or parentTask/taskList. It forwards the
 * parsed result, or the failure code and message, to the callback unchanged. Each call builds a
 * fresh PostRequest, and the class holds no fields of its own.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：家长任务详情与列表
 *
 */
public class ParentTaskModelImpl extends BaseReleasable implements ParentTaskContract.ParentTaskModel {
    /**
     * The detail endpoint replies with a single DataBean, passed on as received.
     */
    @Override
    public void getParentTask(Map<String, String> map, HttpCallback<DataBean> callback) {
        new PostRequest("parentTask/taskDetail")
                .jsonBody(GsonHolder.getGson().toJson(map))
        .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void getParentTaskList(Map<String, String> map, HttpCallback<List<DataListBean>> callback) {
        // The list passes through as received, so an empty list reaches the caller as an empty
        // list. An empty map still sends the body {}.
        new PostRequest("parentTask/taskList")
                .jsonBody(GsonHolder.getGson().toJson(map))
        .execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
