/*
 * Wraps one backend call for the logout contract: request turns the caller's string map into a
 * JSON body, posts it to user/channelTestify, and passes the outcome unchanged to the caller's
 * callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.LogoutContract;

import java.util.Map;

public class ChannelModel extends BaseReleasable implements LogoutContract.Model {
    @Override
    public void request(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        // Values stay strings because the map is Map<String, String>, so a map holding page=1 is
        // sent as {"page":"1"}, not as a number.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/channelTestify").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
