/*
 * Fetches dubbing roles: it converts the caller's map to a JSON body with fastjson, posts it to
 * "dub/getDubRole" and passes either the DataBean result or the failure code and message straight
 * to the caller's callback.
 */
package com.pelnotro.android.module_home.api;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.BeanContract;

import java.util.Map;

public class BeanModelImpl extends BaseReleasable implements BeanContract.BeanModel {

    @Override
    public void getDubRole(Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        new PostRequest("dub/getDubRole").jsonBody(json)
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
