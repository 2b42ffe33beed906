/*
 * Sends the login request for LoginContract. The parameter map is serialized by fastjson and
 * posted to user/login, and the DataBean result or the failure code and message go back unchanged
 * to the caller's callback, which LoginPresenterImpl supplies.
 */
package com.pelnotro.android.module_login.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_login.contract.LoginContract;

import java.util.Map;

public class LoginModelImpl extends BaseReleasable implements LoginContract.Model {

    @Override
    public void login(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("user/login").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        // This class only relays the result, with no check for null. Showing
                        // progress and updating the view are left to the presenter.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });

    }
}
