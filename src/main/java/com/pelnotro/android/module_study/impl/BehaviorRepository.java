/*
 * Posts message-behaviour, like and comment-delete requests to the server. Each method turns the
 * caller's string map into a JSON body with fastjson, posts it to its own endpoint and passes the
 * HTTP result unchanged to the caller's callback. The methods keep no state, so they can be called
 * in any order.
 */
package com.pelnotro.android.module_study.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.ListWithContextContract;

import java.util.List;
import java.util.Map;

public class BehaviorRepository extends BaseReleasable implements ListWithContextContract.Model {
    @Override
    public void getNewMessageList(Context context, Map<String, String> data, HttpCallback<List<DataListBean>> callback) {
        // Map keys become JSON property names with string values, e.g. a map of page to "1" posts
        // {"page":"1"}.
        String s = JSONObject.toJSONString(data);
        // The inner callback only forwards: the caller's callback receives the success list or the
        // failure code and message as the request delivers them.
        new PostRequest("user/newMsgBehaviorList").jsonBody(s).execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });

    }

    @Override
    public void thumbUp(Context context, Map<String, String> data, HttpCallback<Object> callback) {
        String s = JSONObject.toJSONString(data);
        // Same map-to-JSON pattern, sent to the like endpoint; success data is passed on as an
        // untyped Object.
        new PostRequest("parent/pointFabulous").jsonBody(s).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }

    @Override
    public void deleteComment(Map<String, String> data, HttpCallback<Object> callback) {
        String s = JSONObject.toJSONString(data);
        // Deletion likewise forwards the server's result without inspecting it.
        new PostRequest("parent/deleteComment").jsonBody(s).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }
}
