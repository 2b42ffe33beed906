/*
 * Implements the ranking model with four POST requests to growth endpoints. Every method follows
 * one pattern: it serializes the map to JSON with fastjson, sends it as the body of a PostRequest,
 * and relays onSuccess or onFailure to the caller's callback without changing the data. The
 * methods differ only in path and in the type the response is parsed into: Object for the thumb
 * action, DataBean for the total rank, and a list of DataListBean for the growth and area ranks.
 */
package com.pelnotro.android.module_growtree.repository;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_growtree.contract.RankingContract;

import java.util.List;
import java.util.Map;

public class GrowthRankRepository extends BaseReleasable implements RankingContract.RankingModel {

    /**
     * Posts the map to growth/doThumb; the Object result is passed on as received.
     */
    @Override
    public void thumbUp(Map<String, String> map, HttpCallback<Object> callback) {
        String ret = JSONObject.toJSONString(map);
        new PostRequest("growth/doThumb")
                .jsonBody(ret).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The callback must be non-null, since it is called directly with the request
                // layer's error code and message.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts the map to growth/totalRank and delivers one DataBean.
     */
    @Override
    public void getTotalRank(Map<String, String> map, HttpCallback<DataBean> callback) {
        String ret = JSONObject.toJSONString(map);
        new PostRequest("growth/totalRank")
                .jsonBody(ret).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Posts the map to growth/growthRank and delivers the response as a List of DataListBean.
     */
    @Override
    public void getGrowthRank(Map<String, String> map, HttpCallback<List<DataListBean>> callback) {
        String ret = JSONObject.toJSONString(map);
        new PostRequest("growth/growthRank")
                .jsonBody(ret).execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * Same shape as getGrowthRank but posts to growth/areaRank.
     */
    @Override
    public void getAreaRank(Map<String, String> map, HttpCallback<List<DataListBean>> callback) {
        String ret = JSONObject.toJSONString(map);
        new PostRequest("growth/areaRank")
                .jsonBody(ret).execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
