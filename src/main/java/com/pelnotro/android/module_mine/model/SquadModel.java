/*
 * Wallet-contract model for four posts: requestClassInfo to user/squadInfo, joinClass to
 * user/joinSquad, queryUserStatus to user/userStatus and quitClass to user/quitSquad. The first
 * two take a Context and encode with fastjson; the last two take no Context and encode with Gson.
 * Every method forwards the reply, or the error code and message, unchanged, and none relies on
 * state left by another.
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
import com.pelnotro.android.module_mine.contract.WalletContract;

import java.util.Map;

public class SquadModel extends BaseReleasable implements WalletContract.Model {
    @Override
    public void requestClassInfo(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        // The reply is parsed as a DataBean and returned without caching, so each call goes to the
        // server again.
        new PostRequest("user/squadInfo").jsonBody(json)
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
     * The result is an untyped Object; whatever identifies the squad to join must be in parma, as
     * nothing is added here.
     */
    @Override
    public void joinClass(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/joinSquad").jsonBody(json)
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

    /**
     * Same endpoint as UserStatusQueryModel.queryUserStatus but serialized with Gson; for a
     * Map<String, String>, both produce a flat object of string values.
     */
    @Override
    public void queryUserStatus(Map<String, String> parma, HttpCallback<DataBean> callBack) {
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

    @Override
    public void quitClass(Map<String, String> parma, HttpCallback<Object> callBack) {
        // Mirror of joinClass on user/quitSquad, with no Context parameter, so it can be called
        // from code that holds none.
        new PostRequest("user/quitSquad").jsonBody(GsonHolder.getGson().toJson(parma))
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
