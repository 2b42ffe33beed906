/*
 * Makes the password screen's network calls for VerifyCodeContract: updating a password with an
 * SMS code, logging in, and setting a password. Each method serializes its string map with the
 * shared Gson instance from GsonHolder, posts it to a fixed path, and forwards the typed result or
 * the failure code and message unchanged to the callback it was given. PasswordPresenterImpl calls
 * all three, and no state is kept between calls.
 */
package com.pelnotro.android.module_login.model;

import android.content.Context;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_login.contract.VerifyCodeContract;

import java.util.Map;

public class PasswordModelImpl extends BaseReleasable implements VerifyCodeContract.Model {

    @Override
    public void updatePasswordBySmsCode(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        // PasswordPresenterImpl.updatePasswordBySmsCode calls this method and reports the result as
        // onPasswordUpdated.
        new PostRequest("user/updatePasswordBySmscode")
                .jsonBody(GsonHolder.getGson().toJson(params)).execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean response) {
                // A null DataBean is forwarded as is, since no check is made here.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void login(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        // Same path as LoginModelImpl.login, but serialized with Gson instead of fastjson.
        // PasswordPresenterImpl.login calls this method.
        new PostRequest("user/login")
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

    /**
     * Here the map comes before the context, unlike the other two methods. The map is named json
     * but holds plain key-value pairs that Gson serializes.
     */
    @Override
    public void setPassword(Map<String, String> json, Context context, HttpCallback<Object> callback) {
        new PostRequest("user/setPassword")
                .jsonBody(GsonHolder.getGson().toJson(json)).execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                // The reply is typed as Object, so the caller gets whatever PostRequest yields for
                // that type and no DataBean is involved.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
