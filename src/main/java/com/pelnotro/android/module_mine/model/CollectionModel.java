/*
 * Backs the video-delete contract with three posts: loading the collection list from
 * user/myCollection, removing videos through user/delCollectVideo, and sending a map to
 * user/windowClick. Each method builds a JSON body from its input, sends it, and passes the result
 * or error back unchanged. The first two serialize with fastjson and the last with Gson.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.bean.DelVideo;
import com.pelnotro.android.module_mine.bean.DeleteCollectBean;
import com.pelnotro.android.module_mine.contract.VideoDeleteContract;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionModel extends BaseReleasable implements VideoDeleteContract.Model {
    @Override
    public void loadCollectionList(Context context, Map<String, String> parma, HttpCallback<List<DataListBean>> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/myCollection").jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public void deleteVideos(Context context, List<DelVideo> delVideo, HttpCallback<Object> callBack) {
        new DeleteCollectBean().setDelVideo(delVideo);
        // The list is encoded twice: first into a JSON array string stored under delVideo, then
        // the whole map is encoded. The array therefore reaches the server as an escaped string:
        // two items give {"delVideo":"[{...},{...}]"} rather than a nested array.
        Map<String, String> parma = new HashMap<>();
        // An empty list still sends a request, with delVideo set to "[]".
        parma.put("delVideo", JSONObject.toJSONString(delVideo));
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/delCollectVideo").jsonBody(json)
                .execute(new HttpCallback<Object>() {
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

    /**
     * Takes no Context, unlike the other two methods, so it can be called from code that holds
     * none.
     */
    @Override
    public void requestWindowConfig(Map<String, String> parma, HttpCallback<DataBean> callBack) {
        // Uses Gson for the body where the other two methods use fastjson; for a string map, both
        // produce a flat JSON object of string values.
        new PostRequest("user/windowClick").jsonBody(GsonHolder.getGson().toJson(parma))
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
}
