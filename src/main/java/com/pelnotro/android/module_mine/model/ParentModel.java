/*
 * Follow-contract model with one call, loadParents, which sends the caller's map as a JSON body to
 * user/parents and forwards the List<DataListBean> reply, or the error code and message, unchanged
 * to the caller.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.FollowContract;

import java.util.List;
import java.util.Map;

public class ParentModel extends BaseReleasable implements FollowContract.Model {
    @Override
    public void loadParents(Context context, Map<String, String> parma, HttpCallback<List<DataListBean>> callBack) {
        // Serialized with fastjson; keys and values go out exactly as the map holds them, all as
        // strings, so a map with page=2 becomes {"page":"2"}.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/parents").jsonBody(json)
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
