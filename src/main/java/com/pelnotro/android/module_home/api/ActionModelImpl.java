/*
 * Sends the home module's wiki video requests. Each of the three methods turns the caller's string
 * map into a JSON body with the shared Gson instance, posts it to a fixed path under "home/", and
 * hands the outcome to the caller's callback. No state is kept between calls, so they can be made
 * in any order, and results arrive only through the callback passed in.
 */
package com.pelnotro.android.module_home.api;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.ExtraContract;

import java.util.Map;

public class ActionModelImpl extends BaseReleasable implements ExtraContract.ActionModel {

    @Override
    public void wikiVideoList(Map<String, String> param, HttpCallback<DataBean> callback) {
        // Gson writes the map as a flat JSON object of string values, so a map holding id=12
        // becomes the body {"id":"12"}, and numbers reach the server as strings.
        String json = GsonHolder.getGson().toJson(param);
        new PostRequest("home/wikiVideoList").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }
                });
    }

    @Override
    public void collectWikiVideo(Map<String, String> param, HttpCallback<Object> callback) {
        String json = GsonHolder.getGson().toJson(param);
        // Builds the body the same way as wikiVideoList, but the success value is typed as Object,
        // so the caller must cast it before reading fields.
        new PostRequest("home/collectWikiVideo").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }
                });
    }

    @Override
    public void thumbWikiVideo(Map<String, String> param, HttpCallback<Object> callback) {
        String json = GsonHolder.getGson().toJson(param);
        // Same flow again with a different endpoint, and the Object result goes to the caller
        // without inspection.
        new PostRequest("home/thumbWikiVideo").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }
                });
    }
}
