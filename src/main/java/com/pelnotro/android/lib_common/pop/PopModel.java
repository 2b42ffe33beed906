/*
 * Sends popup collection parameters to the server as a POST to the home/windowCollect path, with
 * the map turned into a JSON body by the shared Gson instance, and relays the outcome to the
 * caller's callback.
 */
package com.pelnotro.android.lib_common.pop;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class PopModel extends BaseReleasable implements PopContract.Model {
    @Override
    public void collectWindow(Map<String, String> params, HttpCallback<Object> callback) {
        new PostRequest("home/windowCollect")
                .jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                callback.onFailure(errorCode, errorText);
            }
        });
    }
}
