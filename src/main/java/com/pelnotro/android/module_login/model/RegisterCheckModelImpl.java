/*
 * Posts the mobile-check request for ThirdPartyContract. checkMobile serializes the parameter map
 * with fastjson, posts it to user/checkRegister_127, and hands the DataBean or the failure code
 * and message to the caller's callback untouched. RegisterCheckPresenterImpl supplies that
 * callback.
 */
package com.pelnotro.android.module_login.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_login.contract.ThirdPartyContract;

import java.util.Map;

public class RegisterCheckModelImpl extends BaseReleasable implements ThirdPartyContract.Model {

    @Override
    public void checkMobile(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // Same path and fastjson body as ThirdPartyLoginModelImpl.checkMobile, so both callers
        // get the same kind of response.
        new PostRequest("user/checkRegister_127").jsonBody(json)
                .execute(new com.pelnotro.android.lib_common.http.callback.HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean response) {
                        // Both branches only relay the outcome. The presenter decides how the
                        // result is shown and when progress ends.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
