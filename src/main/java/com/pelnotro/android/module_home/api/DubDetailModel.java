/*
 * Sends the dubbing detail requests: loading a dub's detail, collecting it, loading its roles and
 * adding a thumb. Each method builds a JSON body from the caller's map, posts it to a fixed path
 * under "dub/" and forwards either the success value or the failure code and message to the
 * caller's callback. Three methods serialize with fastjson and addThumbNo uses the shared Gson
 * instance; for a map of plain strings both produce a JSON object of string values.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.DetailContract;

import java.util.Map;

public class DubDetailModel extends BaseReleasable implements DetailContract.DataModel {

    @Override
    public void dubDetail(Context context, Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        new PostRequest("dub/dubDetail").jsonBody(json)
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
    public void addDubVideoCollect(Context context, Map<String, String> param, HttpCallback<String> callback) {
        String json = JSONObject.toJSONString(param);
        // The collect call reports its success as a String, unlike addThumbNo, which reports an
        // Object, so callers of the two must read the results differently.
        new PostRequest("dub/addDubVideoCollect").jsonBody(json)
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void getDubRole(Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        // Posts the same path and the same kind of body as BeanModelImpl.getDubRole, so either
        // class can be used for this call.
        new PostRequest("dub/getDubRole").jsonBody(json)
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
    public void addThumbNo(Map<String, String> param, HttpCallback<Object> callback) {
        // Gson rather than fastjson builds this body, so a map with id=7 is sent as {"id":"7"}.
        String json = GsonHolder.getGson().toJson(param);
        new PostRequest("dub/addThumbNo").jsonBody(json)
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
}
