/*
 * Model with two independent JSON POST calls: checkVersion posts the parameter map to
 * user/versionInfo, and requestWindowConfig posts it to user/windowClick. Each wraps the
 * presenter's callback and forwards success or failure unchanged, with DataBean as the result type
 * in both.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.FileContract;

import java.util.Map;

public class VersionApi extends BaseReleasable implements FileContract.Model {
    @Override
    public void checkVersion(final Context context, final Map<String, String> requiredParams, final HttpCallback<DataBean> persenter) {
        // For a flat string map, fastjson produces a single JSON object with one string field per
        // entry.
        String json = JSONObject.toJSONString(requiredParams);
        // The anonymous callback exists only to adapt the request's callback to the caller's; it
        // neither inspects nor changes the result.
        new PostRequest("user/versionInfo").jsonBody(json).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                persenter.onSuccess(entity);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                persenter.onFailure(errorCode, msg);
            }
        });
    }

    /**
     * Takes no Context, unlike checkVersion, and needs none to build its request.
     */
    @Override
    public void requestWindowConfig(final Map<String, String> requiredParams, final HttpCallback<DataBean> persenter) {
        // Unlike checkVersion, this body is serialized with Gson. Same map shape, different
        // serializer.
        new PostRequest("user/windowClick").jsonBody(GsonHolder.getGson().toJson(requiredParams)).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                persenter.onSuccess(entity);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                persenter.onFailure(errorCode, msg);
            }
        });
    }
}
