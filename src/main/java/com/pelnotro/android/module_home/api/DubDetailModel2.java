/*
 * Releases or deletes a user's dub. Each method turns the caller's map into JSON with fastjson,
 * posts it to "dub/releaseDub" or "dub/deleteMyDub" and relays the outcome. The inner callbacks
 * are typed for DataBean while the caller's callbacks take Object, so a DataBean result reaches
 * the caller as a plain Object.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.StatusContract;

import java.util.Map;

public class DubDetailModel2 extends BaseReleasable implements StatusContract.UserInfoModel {

    @Override
    public void releaseDub(Context context, Map<String, String> param, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(param);
        // The DataBean given to onSuccess fits the caller's Object callback without a cast, so the
        // caller must cast it back to DataBean to read it.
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

    @Override
    public void deleteMyDub(Context context, Map<String, String> param, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(param);
        // Same pattern as releaseDub, with the failure code and message passed through as
        // received.
        new PostRequest("dub/deleteMyDub").jsonBody(json)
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
