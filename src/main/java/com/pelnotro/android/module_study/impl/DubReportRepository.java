/*
 * Requests a dub report: the field map is serialised to JSON with fastjson and posted to the dub
 * report endpoint, and the resulting DataBean or the failure code and message go straight to the
 * caller's callback.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.CommonContract;

import java.util.Map;

public class DubReportRepository extends BaseReleasable implements CommonContract.Model {

    @Override
    public void requestInfo(Map<String, String> fields, HttpCallback<DataBean> callback) {
        String jsonString = JSONObject.toJSONString(fields);
        // Nothing is cached, so each call sends a fresh request.
        new PostRequest("chapter/dubReport").jsonBody(jsonString).execute(new HttpCallback<DataBean>() {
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
