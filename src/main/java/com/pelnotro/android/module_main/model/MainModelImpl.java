/*
 * Sends three JSON POST requests. Each method turns the params map into JSON with fastjson, posts
 * it to its own relative endpoint through PostRequest, and passes the success data, or the failure
 * code and message, unchanged to the caller's callback. None of the three methods uses the context
 * argument.
 */
package com.pelnotro.android.module_main.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_main.contract.MainContract;

import java.util.Map;

public class MainModelImpl extends BaseReleasable implements MainContract.MainModel {
    @Override
    public void getVersionInfo(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        // Each map entry becomes a field of the JSON object that forms the request body.
        String json = JSONObject.toJSONString(params);
        new PostRequest("user/versionInfo").jsonBody(json).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                // The caller's callback is used in both branches without a null check, so one must
                // always be given.
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void modifyOpenTime(Context context, Map<String, String> params, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("user/modifyOpenTime").jsonBody(json).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void reportDownloadPv(Context context, Map<String, String> params, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(params);
        // Same pattern as the two methods above; only the endpoint differs.
        new PostRequest("other/appDownloadPv").jsonBody(json).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
