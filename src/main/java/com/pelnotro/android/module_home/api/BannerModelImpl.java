/*
 * Posts a dubbing release request: releaseDub serializes the caller's map to JSON with fastjson,
 * sends it to "dub/releaseDub" and passes back either the DataBean or the error code and message,
 * unchanged.
 */
package com.pelnotro.android.module_home.api;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.DataBeanContract;

import java.util.Map;

public class BannerModelImpl extends BaseReleasable implements DataBeanContract.BannerModel {

    @Override
    public void releaseDub(Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        new PostRequest("dub/releaseDub").jsonBody(json)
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
