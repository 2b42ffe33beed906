/*
 * Handles draft and report listing, dub updates, messages to parents and window-click
 * configuration over HTTP POST. Every method posts a JSON body to its own endpoint and forwards
 * the success value or the failure code and message to the caller's callback unchanged. The class
 * keeps no state of its own between calls.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.module_study.contract.StringContract;

import java.util.Map;

public class DraftReportRepository extends BaseReleasable implements StringContract.Model {

    @Override
    public void requestInfo(Map<String, String> data, HttpCallback<DataBean> callback) {
        // This body is serialised with fastjson, while submitInfo and requestWindowConfig use the
        // shared Gson instance.
        String s = JSONObject.toJSONString(data);
        new PostRequest("user/draftOrReportList").jsonBody(s).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }

    @Override
    public void deleteDubs(String data, HttpCallback<Object> callback) {
        new PostRequest("chapter/updateChapterUserDub").jsonBody(data).execute(new HttpCallback<Object>() {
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
    public void submitInfo(Map<String, String> data, HttpCallback<Object> callback) {
        // The body is serialised with the app-wide Gson instance from GsonHolder, and the result
        // is relayed as an untyped Object.
        new PostRequest("user/sendMsgToParent").jsonBody(GsonHolder.getGson().toJson(data)).execute(new HttpCallback<Object>() {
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
    public void requestWindowConfig(Map<String, String> data, HttpCallback<DataBean> callback) {
        // Returns a DataBean like requestInfo, but from a Gson-serialised map.
        new PostRequest("user/windowClick").jsonBody(GsonHolder.getGson().toJson(data)).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }
}
