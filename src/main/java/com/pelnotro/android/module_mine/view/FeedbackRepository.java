/*
 * Sends feedback as a POST to user/feedback, with the map serialized to a JSON object by the
 * shared Gson instance. It forwards success or failure to the caller's callback unchanged.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class FeedbackRepository extends BaseReleasable implements FeedbackContract.FeedbackModel {
    @Override
    public void submitFeedback(Map<String, String> map, final HttpCallback<Object> callback) {
        // An empty map still posts, with an empty JSON object as the body.
        PostRequest postRequest = new PostRequest("user/feedback")
                .jsonBody(GsonHolder.getGson().toJson(map));
        postRequest
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback is used without a null check, so callers must always pass
                        // one.
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }
}
