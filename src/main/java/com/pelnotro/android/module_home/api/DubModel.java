/*
 * Loads the dubbing home data: dubHome converts the caller's map to a JSON body with fastjson,
 * posts it to "dub/dubHome" and passes either the DataBean or the failure code and message to the
 * caller's callback, unchanged.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.SingleDataContract;

import java.util.Map;

public class DubModel extends BaseReleasable implements SingleDataContract.HomeDataModel {

    @Override
    public void dubHome(Context context,Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        new PostRequest("dub/dubHome").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
