/*
 * Posts the given parameters to the parentTask/childTaskList endpoint as a JSON body built with
 * fastjson. The resulting DataBean, or the failure code and message, goes unchanged to the
 * caller's callback, and no state is kept between calls.
 */
package com.example.module_task.model;

import com.alibaba.fastjson.JSONObject;
import com.example.module_task.contract.childtask.ChildTaskListApi;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class ChildTaskListModel extends BaseReleasable implements ChildTaskListApi {
    @Override
    public void fetchChildTaskList(Map<String, String> params, final HttpCallback<DataBean> callback) {
        // Each map entry becomes a string field of one JSON object, so a map with key id and value
        // 5 is sent as {"id":"5"}.
        String json = JSONObject.toJSONString(params);
        new PostRequest("parentTask/childTaskList").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
