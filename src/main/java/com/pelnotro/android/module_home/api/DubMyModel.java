/*
 * Sends the requests behind a user's own space: loading it, deleting a dub, sending a message to a
 * parent and recording a window click. Each method posts a JSON body to a fixed path and forwards
 * either the success value or the failure code and message to the caller's callback, unchanged.
 * getMySpace uses fastjson, sendMsgToParent and windowClick use the shared Gson instance, and
 * deleteMyDub takes a body the caller has already built.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.MultiContract;

import java.util.Map;

public class DubMyModel extends BaseReleasable implements MultiContract.MultiModel {

    @Override
    public void getMySpace(Map<String, String> param, HttpCallback<DataBean> callback) {
        // fastjson turns a map such as uid=3 into {"uid":"3"} before it is posted.
        String json = JSONObject.toJSONString(param);
        new PostRequest("user/mySpace_127").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {

                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void deleteMyDub(Context context, String param, HttpCallback<Object> callback) {
        // The string goes to jsonBody with no conversion here, so the caller must supply it
        // already formatted as JSON, e.g. {"id":"5"}.
        new PostRequest("dub/deleteMyDub").jsonBody(param)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void sendMsgToParent(Map<String, String> param, HttpCallback<Object> callback) {
        // Gson builds this body, as it does for windowClick below, while getMySpace uses fastjson.
        String json = GsonHolder.getGson().toJson(param);
        new PostRequest("user/sendMsgToParent").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void windowClick(Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = GsonHolder.getGson().toJson(param);
        // The click result comes back as a DataBean, unlike sendMsgToParent, which reports an
        // untyped Object.
        new PostRequest("user/windowClick").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
