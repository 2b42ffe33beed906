/*
 * Profile-contract model with two posts: sendSmsCode goes to user/getSmsCode and changeMobile goes
 * to user/modifyMobile. They are independent calls. Each serializes the caller's map with fastjson
 * and forwards the DataBean, or the error code and message, to the caller.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.ProfileContract;

import java.util.Map;

public class PhoneModel extends BaseReleasable implements ProfileContract.Model {
    @Override
    public void changeMobile(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        // Whatever fields the server needs for this request must already be in parma; nothing is
        // added here.
        new PostRequest("user/modifyMobile").jsonBody(json)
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
     * No state links this call to changeMobile; any pairing of a code sent here with a later
     * modifyMobile request is left to the caller and the server.
     */
    @Override
    public void sendSmsCode(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/getSmsCode").jsonBody(json)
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
