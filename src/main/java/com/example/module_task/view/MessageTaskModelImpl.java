/*
 * Sends the two message task queries. Each method posts the caller's map as a JSON body to its own
 * endpoint and forwards the parsed DataBean, or the failure code and message, to the callback
 * unchanged. The two differ only in their path, so the same map can be sent to both.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class MessageTaskModelImpl extends BaseReleasable implements MessageTaskContract.MessageTaskModel {

    @Override
    public void getMessageTaskInfo(Map<String, String> map, HttpCallback<DataBean> callback) {
        // This path returns the task details; the completion variant below uses the same body and
        // callback handling.
        new PostRequest("messageResource/getMessageTaskInfo")
                .jsonBody(GsonHolder.getGson().toJson(map))
        .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dubTask) {
                callback.onSuccess(dubTask);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void getFinishMessageTaskInfo(Map<String, String> map, HttpCallback<DataBean> callback) {
        // Gson writes the map as a JSON object: an empty map sends {}, and a null map sends the
        // JSON literal null.
        new PostRequest("messageResource/getFinishMessageTaskInfo")
                .jsonBody(GsonHolder.getGson().toJson(map))
        .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dubTask) {
                callback.onSuccess(dubTask);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
