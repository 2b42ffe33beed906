package com.pelnotro.android.module_login.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_login.contract.PasswordContract;

import java.util.Map;

/**
 * Model behind PasswordContract. Each method posts a fastjson body and relays the outcome
 * unchanged. Each method is named after the path it posts.
 */
public class SmsCodeModelImpl extends BaseReleasable implements PasswordContract.Model {
    @Override
    public void getSmsCode(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // getSmsCode posts to the SMS-code request path. SmsCodePresenterImpl.getSmsCode reports
        // its result as onSmsCodeSent.
        new PostRequest("user/getSmsCode").jsonBody(json)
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
    public void register(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // register posts to the SMS-code registration path, and its result reaches the view
        // as onRegisterSuccess.
        new PostRequest("user/smsCodeRegister").jsonBody(json)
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
    public void smsLogin(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // smsLogin posts to the SMS-code login path, and its result reaches the view as
        // onSmsLoginSuccess.
        new PostRequest("user/smsCodeLogin").jsonBody(json)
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
    public void checkSmsCode(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // checkSmsCode posts to the SMS-code check path and relays both outcomes as is.
        new PostRequest("user/checkSmsCode").jsonBody(json)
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
}
