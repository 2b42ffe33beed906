/*
 * Posts the caller's map as JSON to messageResource/getTaskVideoResource. It forwards the same
 * list object it receives, or the failure code and message, to the callback without filtering it.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.List;
import java.util.Map;

public class TaskVideoListModelImpl extends BaseReleasable implements TaskVideoListContract.TaskVideoListModel {

    @Override
    public void getTaskVideoResource(Map<String, String> map, HttpCallback<List<DataListBean>> callback) {
        // For example, a map with the single entry k to v is sent as the body {"k":"v"}, and an
        // empty map as {}.
        new PostRequest("messageResource/getTaskVideoResource")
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
