/*
 * Issues three home screen requests, all built the same way: fastjson turns the caller's map into
 * a JSON body, a PostRequest sends it to a fixed path, and an inner callback passes on either the
 * result or the failure code and message, unchanged. getHome and windowNew report a DataBean,
 * while channelTestify reports a plain Object.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.ActionContract;

import java.util.Map;

public class ConfigModelImpl extends BaseReleasable implements ActionContract.ConfigModel {

    @Override
    public void getHome(Context context, Map<String, String> param, HttpCallback<DataBean> callback) {
        // fastjson writes the map as a JSON object, so a map with page=1 becomes {"page":"1"} and
        // an empty map becomes {}.
        String json = JSONObject.toJSONString(param);
        new PostRequest("home/getHome").jsonBody(json)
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
    public void channelTestify(Context context, Map<String, String> param, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(param);
        // Unlike the other two calls, this one posts under "user/" rather than "home/", and its
        // success value is an untyped Object that the caller must interpret.
        new PostRequest("user/channelTestify").jsonBody(json)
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
    public void windowNew(Context context, Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        // Same flow as getHome with a different endpoint, and the DataBean is passed through
        // without inspection.
        new PostRequest("home/windowNew").jsonBody(json)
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
