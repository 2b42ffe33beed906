/*
 * Favorite-contract model whose only call, loadMessageList, posts the caller's map as JSON to
 * user/messageCenter. It passes the resulting List<DataListBean>, or the failure code and message,
 * directly to the caller's callback with no caching or transformation.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.FavoriteContract;

import java.util.List;
import java.util.Map;

public class MessageModel extends BaseReleasable implements FavoriteContract.Model {

    @Override
    public void loadMessageList(Context context, Map<String, String> parma, HttpCallback<List<DataListBean>> callBack) {
        // fastjson turns the string map into a flat JSON object, so every value is sent as a JSON
        // string, whether it looks numeric or not.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/messageCenter").jsonBody(json)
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
}
