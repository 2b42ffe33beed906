/*
 * Posts the grade-list and grade-binding requests for ListContract. Each method turns the caller's
 * string map into JSON with fastjson, posts it as the body of a PostRequest to a fixed relative
 * path, and passes the success value or the failure code and message from an inner callback
 * straight to the caller's callback. The class declares no fields, so calls do not affect each
 * other.
 */
package com.pelnotro.android.module_login.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_login.contract.ListContract;

import java.util.List;
import java.util.Map;

public class GradeModelImpl extends BaseReleasable implements ListContract.Model {

    @Override
    public void fetchClassList(Context context, Map<String, String> params, HttpCallback<List<DataListBean>> callback) {
        // An empty map serializes to an empty JSON object, and every key and value goes out as a
        // string.
        String json = JSONObject.toJSONString(params);
        new PostRequest("user/gradeList").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> response) {
                        // Whatever list the request yields, whether empty or null, reaches the
                        // caller unchanged.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void joinClass(Context context, Map<String, String> params, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(params);
        // The path string is used exactly as written, and the reply is typed only as Object, so
        // callers must not expect a DataListBean here.
        new PostRequest("user/bingGrade").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
