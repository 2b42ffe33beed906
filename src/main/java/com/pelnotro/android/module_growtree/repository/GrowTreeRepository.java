/*
 * Implements the grow tree model with two POST requests. Each method serializes the params map to
 * a JSON string with fastjson, sends it as the request body to a relative path, and passes the
 * response or error unchanged to the caller's callback.
 */
package com.pelnotro.android.module_growtree.repository;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_growtree.contract.GrowTreeContract;

import java.util.Map;

public class GrowTreeRepository extends BaseReleasable implements GrowTreeContract.GrowTreeModel {

    /**
     * Posts params to growth/growthTree; the callback receives the parsed DataBean on success.
     */
    @Override
    public void getGrowTree(Map<String, String> params, HttpCallback<DataBean> callback) {
        // fastjson writes the map as a JSON object of string values, so an empty map becomes {}.
        String ret = JSONObject.toJSONString(params);
        new PostRequest("growth/growthTree")
                .jsonBody(ret).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The caller's callback must not be null; both branches call it directly, with the
                // error code and message exactly as the request layer gives them.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void waterTree(Map<String, String> params, HttpCallback<Object> callback) {
        String ret = JSONObject.toJSONString(params);
        new PostRequest("growth/watering")
                .jsonBody(ret).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
