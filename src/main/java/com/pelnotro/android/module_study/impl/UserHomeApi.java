/*
 * Sends user, parent and home-page requests through PostRequest, each method to its own fixed
 * path. The methods split by success type: channelTestify, pointFabulous and deleteComment report
 * through HttpCallback<Object>, while behaviorList, getNotHandle, middleHome and windowNew report
 * a DataBean. The class keeps no fields, so the calls are independent and can run in any order.
 */
package com.pelnotro.android.module_study.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.MultiContract;

import java.util.Map;

/**
 * User and home page requests. Every method turns its map into a JSON body with fastjson and
 * forwards success and error unchanged. The comment in each method names the path it posts to.
 */
public class UserHomeApi extends BaseReleasable implements MultiContract.Model {
    /**
     * Serializes the whole userId map as the body for user/channelTestify. Success is typed
     * Object.
     */
    @Override
    public void requestResultWithContext(Context context, Map<String, String> userId, final HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(userId);
        new PostRequest("user/channelTestify").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Posts params to user/behaviorList, and the result arrives as a DataBean.
     */
    @Override
    public void getDynamicList(Context context, Map<String, String> params, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("user/behaviorList").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Posts params to parent/pointFabulous and passes on the failure code i and message s exactly
     * as received.
     */
    @Override
    public void thumbUp(Context context, Map<String, String> params, final HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("parent/pointFabulous").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        callback.onFailure(i, s);
                    }
                });
    }

    /**
     * Posts map to parent/deleteComment. Unlike thumbUp, it takes no Context, and success is typed
     * Object.
     */
    @Override
    public void deleteComment(Map<String, String> map, final HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(map);
        new PostRequest("parent/deleteComment").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        callback.onFailure(i, s);
                    }
                });
    }

    /**
     * Posts map to parentTask/getNotHandle and delivers either a DataBean or the failure code and
     * message.
     */
    @Override
    public void getUnhandledTasks(Map<String, String> map, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(map);
        new PostRequest("parentTask/getNotHandle").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Unlike getPopupWindow, it takes no Context, and it delivers a DataBean.
     */
    @Override
    public void getHomeData(Map<String, String> params, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        // Posts to home/middleHome and returns its data.
        new PostRequest("home/middleHome").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    /**
     * Hands the DataBean or failure from home/windowNew to the caller exactly as received.
     */
    @Override
    public void getPopupWindow(Context context, Map<String, String> map, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(map);
        // Posts to home/windowNew for the page's pop-up window.
        new PostRequest("home/windowNew").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
