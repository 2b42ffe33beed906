/*
 * Feedback-contract model whose single request sends the caller's map as JSON to
 * user/channelTestify, the same path ChannelModel and ChannelStatusModel.request use, and forwards
 * the success data or the error code and message to the given callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.FeedbackContract;

import java.util.Map;

public class ChannelTestifyModel extends BaseReleasable implements FeedbackContract.Model {
    @Override
    public void request(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/channelTestify").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    // Success data is handed on as the untyped Object it arrives as, so the caller
                    // decides how to read it.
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
