/*
 * Sends chapter video requests through PostRequest. Each method turns its parameter map into a
 * JSON body with fastjson, posts it, and passes onSuccess and onFailure to the caller's callback
 * unchanged. Two methods post to fixed paths, while recordVideoProgress builds its path from a
 * prefix the caller supplies. The class keeps no fields, so the calls are independent and need no
 * order.
 */
package com.pelnotro.android.module_study.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.MixedContract;

import java.util.Map;

public class ChapterVideoApi extends BaseReleasable implements MixedContract.Model {
    /**
     * Posts params to chapter/chapterDetail_3. The result reaches the caller as a DataBean; on
     * failure, the code and message pass through as received.
     */
    @Override
    public void requestChapterDetail(Context context, Map<String, String> params, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("chapter/chapterDetail_3").jsonBody(json)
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
     * Posts params to chapter/collectChapterVideo. Success is typed Object rather than DataBean,
     * so the caller gets the result without a bean type.
     */
    @Override
    public void collectChapterVideo(Context context, Map<String, String> params, final HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("chapter/collectChapterVideo").jsonBody(json)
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
     * The path is the caller's url with /recordVideoProgress appended. For example, a prefix of
     * chapter posts to chapter/recordVideoProgress, and a url that already ends in a slash gives a
     * double slash.
     */
    @Override
    public void recordVideoProgress(String url, Context context, Map<String, String> params, final HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest(url + "/recordVideoProgress").jsonBody(json)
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

}
