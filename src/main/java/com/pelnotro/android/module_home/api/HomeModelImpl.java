/*
 * Sends the home module's video actions: collecting wiki and chapter videos, recording playback
 * progress and counting plays. Each method serializes the caller's map to JSON with fastjson,
 * posts it to a path and passes either the success value or the failure code and message straight
 * to the caller's callback. recordVideoProgress takes its path prefix from the caller, so the same
 * method can post under several prefixes.
 */
package com.pelnotro.android.module_home.api;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.HomeContract;

import java.util.Map;

public class HomeModelImpl extends BaseReleasable implements HomeContract.HomeModel {

    @Override
    public void collectWikiVideo(Context context, Map<String, String> param, HttpCallback<String> callback) {
        String json = JSONObject.toJSONString(param);
        // Posts to the same path as ActionModelImpl.collectWikiVideo, but here fastjson builds the
        // body and the success value is typed as String instead of Object.
        new PostRequest("home/collectWikiVideo").jsonBody(json)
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
    public void collectChapterVideo(Context context, Map<String, String> param, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(param);
        // Uses a "chapter/" path instead of "home/", and the result comes back as an untyped
        // Object.
        new PostRequest("chapter/collectChapterVideo").jsonBody(json)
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
    public void recordVideoProgress(String url, Context context, Map<String, String> param, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(param);
        // The path is url plus "/recordVideoProgress", so url "chapter" gives
        // "chapter/recordVideoProgress". A url ending in a slash produces a double slash, and a
        // null url yields "null/recordVideoProgress".
        new PostRequest(url + "/recordVideoProgress").jsonBody(json)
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
    public void addPlayNo(Context context, Map<String, String> param, HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(param);
        // Play counting reports an untyped Object, so the caller gets no structured result from
        // this call.
        new PostRequest("home/addPlayNo").jsonBody(json)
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
}
