/*
 * Account-contract model with two posts. requestWithoutContext queries user/userStatus with a
 * Gson-encoded body and returns a DataBean, while request sends a fastjson-encoded body to
 * user/channelTestify with an untyped result. Both forward the reply, or the error code and
 * message, unchanged to the caller.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.AccountContract;

import java.util.Map;

public class UserStatusModel extends BaseReleasable implements AccountContract.Model {

    /**
     * Takes no Context, so it can run from code that has none; it calls the same endpoint as
     * UserStatusQueryModel.queryUserStatus.
     */
    @Override
    public void requestWithoutContext(Map<String, String> parma, HttpCallback<DataBean> callBack) {
        new PostRequest("user/userStatus").jsonBody(GsonHolder.getGson().toJson(parma))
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

    /**
     * Sends the same body to the same path as ChannelModel.request and
     * ChannelTestifyModel.request, and like them hands back an untyped Object.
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
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
