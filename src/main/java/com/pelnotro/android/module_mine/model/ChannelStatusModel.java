/*
 * Serves the address contract with two posts of the same shape: serialize the string map to JSON,
 * send it, and forward the response or error. request posts to user/channelTestify with an untyped
 * result, while requestSecondary posts to user/userStatus and expects a DataBean.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.AddressContract;

import java.util.Map;

public class ChannelStatusModel extends BaseReleasable implements AddressContract.Model {

    /**
     * The result arrives as a plain Object, so the caller must cast or inspect it; nothing here
     * parses it further.
     */
    @Override
    public void request(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/channelTestify").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // The failure code and message are passed through without retry or
                        // translation, so error handling stays with the caller.
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Same request as UserStatusQueryModel.queryUserStatus. The parsed DataBean, or the error code
     * and message, goes straight to the caller.
     */
    @Override
    public void requestSecondary(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        // The body is built with fastjson here, while UserStatusModel and SquadModel serialize the
        // same kind of map with Gson for the same path.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/userStatus").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
