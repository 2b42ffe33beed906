/*
 * Settings-contract model for two password calls: changePassword posts to user/updatePassword and
 * setPassword posts to user/updatePasswordByNoPw. Each encodes the caller's map with fastjson and
 * forwards the reply, or the error code and message, to the caller.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.SettingsContract;

import java.util.Map;

public class PasswordModel extends BaseReleasable implements SettingsContract.Model {

    @Override
    public void changePassword(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/updatePassword").jsonBody(json)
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
     * The response is parsed as a DataBean but handed to a callback typed as Object, so callers
     * that need its fields must cast it back to DataBean.
     */
    @Override
    public void setPassword(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/updatePasswordByNoPw")
                .jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Errors go straight back with their original code and message; no retry
                        // and no local checks on the map's fields happen before or after the post.
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
