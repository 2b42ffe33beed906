/*
 * Cache-contract model whose modifyUserInfo posts the caller's map as JSON to user/modifyUserInfo
 * and passes the result to the callback. ProfileModel and UserInfoEditModel use the same path, but
 * they type the reply as DataBean.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.CacheContract;

import java.util.Map;

public class ModifyUserInfoModel extends BaseReleasable implements CacheContract.Model {

    @Override
    public void modifyUserInfo(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/modifyUserInfo").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    // Here the reply is typed as a plain Object, so the caller receives it untyped
                    // and must inspect it itself.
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
