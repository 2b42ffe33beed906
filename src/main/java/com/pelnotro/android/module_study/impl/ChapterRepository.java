/*
 * Fetches chapter lists, user status and lucky-draw popup data from the server, all as DataBean
 * results. Each method serialises the request map to JSON with fastjson, posts it to its own
 * endpoint and forwards success or failure to the caller's callback without changing the data. No
 * state is kept between calls, so the methods do not depend on one another's order.
 */
package com.pelnotro.android.module_study.impl;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.ExtendedContract;

import java.util.Map;

public class ChapterRepository extends BaseReleasable implements ExtendedContract.Model {

    @Override
    public void requestInfo(Map<String, String> data, HttpCallback<DataBean> callback) {
        String s = JSONObject.toJSONString(data);
        // The chapter list arrives as a single DataBean and is handed over as received.
        new PostRequest("chapter/getChapterList_4").jsonBody(s).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }

    @Override
    public void requestInfoWithContext(Context context, Map<String, String> data, HttpCallback<DataBean> callback) {
        String s = JSONObject.toJSONString(data);
        // User status shares the DataBean result type with the chapter list, so the caller must
        // know which fields this response fills.
        new PostRequest("user/userStatus").jsonBody(s).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });

    }

    @Override
    public void requestLuckyDrawPopup(Context context, Map<String, String> data, HttpCallback<DataBean> callback) {
        String s = JSONObject.toJSONString(data);
        // Popup data is requested with the same map-to-JSON body and relayed in the same way.
        new PostRequest("activity/luckyDrawPopup").jsonBody(s).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }
}
