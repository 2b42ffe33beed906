/*
 * Fetches test results: the caller's string map is serialised to JSON with fastjson and posted,
 * and the parsed DataBean or the failure code and message are passed to the caller's callback
 * unchanged.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.ProfileContract;

import java.util.Map;

public class TestResultRepository extends BaseReleasable implements ProfileContract.Model {

    @Override
    public void requestProfile(Map<String, String> data, HttpCallback<DataBean> callback) {
        String s = JSONObject.toJSONString(data);
        // Nothing is cached, so each call sends a fresh request.
        new PostRequest("question/testResults").jsonBody(s).execute(new HttpCallback<DataBean>() {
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
