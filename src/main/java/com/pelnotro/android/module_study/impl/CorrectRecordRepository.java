/*
 * Loads the list of correction records: the caller's string map becomes a fastjson JSON body, is
 * posted to the server, and the resulting list of DataListBean or the failure is forwarded
 * unchanged to the caller's callback.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.ListContract;

import java.util.List;
import java.util.Map;

public class CorrectRecordRepository extends BaseReleasable implements ListContract.Model {

    @Override
    public void requestCorrectRecords(Map<String, String> data, HttpCallback<List<DataListBean>> callback) {
        String s = JSONObject.toJSONString(data);
        // No paging or filtering happens locally; the caller receives whatever the request
        // returns.
        new PostRequest("question/correctRecord").jsonBody(s).execute(new HttpCallback<List<DataListBean>>() {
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
}
