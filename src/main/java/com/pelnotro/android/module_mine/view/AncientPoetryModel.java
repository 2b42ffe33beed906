/*
 * Sends a poetry click request as a JSON-encoded POST and relays the outcome to the caller's
 * callback, serving as the network layer beneath AncientPoetryPresenter.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class AncientPoetryModel extends BaseReleasable implements MineContract.Model {

    @Override
    public void clickPoetry(Map<String, String> param, final HttpCallback<Object> callback) {
        // The parameter map is serialised into the JSON body with the shared Gson instance, so an
        // empty map is sent as an empty JSON object.
        new PostRequest("ancientPoetry/clickAncientPoetry")
                .jsonBody(GsonHolder.getGson().toJson(param))
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
