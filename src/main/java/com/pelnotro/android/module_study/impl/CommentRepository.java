/*
 * Submits a new comment: the caller's string map is serialised to JSON with fastjson and posted,
 * and the parsed DataBean or the failure code and message go straight through to the caller's
 * callback.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.DetailContract;

import java.util.Map;

public class CommentRepository extends BaseReleasable implements DetailContract.Model {
    @Override
    public void addComment(Map<String, String> data, HttpCallback<DataBean> callback) {
        // An empty map posts {} and the request is still sent.
        String s = JSONObject.toJSONString(data);
        new PostRequest("parent/toCommentNew").jsonBody(s).execute(new HttpCallback<DataBean>() {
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
