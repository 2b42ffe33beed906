/*
 * Loads a list of dubbing entries: getDubList serializes the caller's map to JSON with fastjson,
 * posts it to "dub/getDubList" and passes either the resulting List<DataListBean> or the failure
 * code and message to the caller's callback.
 */
package com.pelnotro.android.module_home.api;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.ListContract;

import java.util.List;
import java.util.Map;

public class DataListModelImpl extends BaseReleasable implements ListContract.DataListModel {

    @Override
    public void getDubList(Map<String, String> param, HttpCallback<List<DataListBean>> callback) {
        String json = JSONObject.toJSONString(param);
        new PostRequest("dub/getDubList").jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
