/*
 * Fetches the growth rule list with one POST: the map is serialized to JSON with fastjson and sent
 * to growth/growthRuleList, and the parsed DataBean or the error code and message goes unchanged
 * to the caller's callback.
 */
package com.pelnotro.android.module_growtree.repository;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_growtree.contract.GrowthRuleContract;

import java.util.Map;

public class GrowthRuleRepository extends BaseReleasable implements GrowthRuleContract.GrowthRuleModel {

    @Override
    public void getGrowthRuleList(Map<String, String> map, HttpCallback<DataBean> callback) {
        // An empty map becomes {} and is still posted.
        String ret = JSONObject.toJSONString(map);
        new PostRequest("growth/growthRuleList")
                .jsonBody(ret).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The callback must be non-null, because it is called directly.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

}
