/*
 * Serves the behavior model with two POSTs under parent/: one loads behavior entries as a List of
 * DataListBean and one deletes a comment. Both methods turn the map into a JSON body with
 * fastjson, send it with PostRequest, and pass success data or the error code and message
 * unchanged to the caller's callback.
 */
package com.pelnotro.android.module_growtree.repository;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_growtree.contract.BehaviorContract;

import java.util.List;
import java.util.Map;

public class ParentBehaviorRepository extends BaseReleasable implements BehaviorContract.BehaviorModel {

    /**
     * Posts the map to parent/behavior; the parsed list is delivered as received.
     */
    @Override
    public void getBehavior(Map<String, String> map, HttpCallback<List<DataListBean>> callback) {
        // fastjson writes the map as a JSON object, so an empty map is sent as {}.
        String ret = JSONObject.toJSONString(map);
        new PostRequest("parent/behavior")
                .jsonBody(ret).execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts the map to parent/deleteComment; the Object result is passed on without being read.
     */
    @Override
    public void deleteComment(Map<String, String> map, HttpCallback<Object> callback) {
        String ret = JSONObject.toJSONString(map);
        new PostRequest("parent/deleteComment")
                .jsonBody(ret).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The callback must be non-null; it receives the request layer's error code and
                // message as given.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
