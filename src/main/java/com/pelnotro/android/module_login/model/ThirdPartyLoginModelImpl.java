/*
 * Holds the network calls behind AccountContract: a mobile check, an open-id check and open-id
 * login, a flash login, and an IP status report. Each method builds a JSON body from its string
 * map, posts it to a fixed path with PostRequest, and relays the DataBean or the failure code and
 * message to the caller's callback without change. The first three build the body with fastjson
 * and the last two with the shared Gson instance. ThirdPartyLoginPresenterImpl calls all five, and
 * the class declares no fields.
 */
package com.pelnotro.android.module_login.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_login.contract.AccountContract;

import java.util.Map;

public class ThirdPartyLoginModelImpl extends BaseReleasable implements AccountContract.Model {

    @Override
    public void checkMobile(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // RegisterCheckModelImpl.checkMobile posts to this same path with a fastjson body, so a
        // change to what the server expects here affects both.
        new PostRequest("user/checkRegister_127").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        // No null check is made, so a missing body reaches the presenter as null.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void checkOpenId(Map<String, String> params, HttpCallback<DataBean> callback) {
        // This body is built with fastjson, while flashLogin and reportIp below use the
        // shared Gson instance. Keep each serializer if the field output must stay the same.
        String json = JSONObject.toJSONString(params);
        // Unlike checkMobile, this method takes no Context, so the presenter passes only the map.
        new PostRequest("user/checkOpenId").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void openIdLogin(Map<String, String> params, HttpCallback<DataBean> callback) {
        // The body is built the same way as in checkOpenId, so the same map produces the same JSON
        // for both paths.
        String json = JSONObject.toJSONString(params);
        new PostRequest("user/openIdLogin").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void flashLogin(Map<String, String> params, HttpCallback<DataBean> callback) {
        // The body comes from the Gson instance in GsonHolder, so any settings made there shape
        // this JSON, while the fastjson methods above are unaffected by them.
        new PostRequest("user/flashMobileLoginNew")
                .jsonBody(GsonHolder.getGson().toJson(params)).execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void reportIp(Map<String, String> params, HttpCallback<DataBean> callback) {
        // ThirdPartyLoginPresenterImpl.reportIp calls this method, and its result is saved through
        // VideoUrlUtils rather than shown in a view.
        new PostRequest("unicom/unicomStatus")
                .jsonBody(GsonHolder.getGson().toJson(params)).execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // Nothing is stored here. The callback gets the DataBean as is, null included, and
                // decides what to keep.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
