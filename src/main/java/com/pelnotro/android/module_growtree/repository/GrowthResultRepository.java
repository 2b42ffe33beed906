/*
 * Fetches growth results with one POST: the map is serialized to JSON with fastjson and sent to
 * growth/growthResults, and the parsed List of DataListBean or the error code and message is
 * handed straight to the caller's callback.
 */
package com.pelnotro.android.module_growtree.repository;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_growtree.contract.RecordContract;

import java.util.List;
import java.util.Map;

public class GrowthResultRepository extends BaseReleasable implements RecordContract.RecordModel {

    @Override
    public void getGrowthResults(Map<String, String> map, HttpCallback<List<DataListBean>> callback) {
        // An empty map serializes to {} and is still sent.
        String ret = JSONObject.toJSONString(map);
        new PostRequest("growth/growthResults")
                .jsonBody(ret).execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The callback must be non-null; failures reach it unchanged.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
