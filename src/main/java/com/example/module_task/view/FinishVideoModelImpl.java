/*
 * Posts the map as JSON to messageResource/finishMessageResourceVideo and forwards the untyped
 * reply, or the failure code and message, to the caller's callback unchanged.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class FinishVideoModelImpl  extends BaseReleasable implements FinishVideoContract.FinishVideoModel {
    @Override
    public void finishVideo(Map<String, String> map, HttpCallback<Object> callback) {
        // An empty map still sends a request, with the body {}.
        new PostRequest("messageResource/finishMessageResourceVideo")
                .jsonBody(GsonHolder.getGson().toJson(map))
        .execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object object) {
                // The callback is called without a null check, so callers must always pass one.
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
