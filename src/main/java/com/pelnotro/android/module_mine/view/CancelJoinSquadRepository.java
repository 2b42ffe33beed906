/*
 * Sends the cancel-join-squad call as a POST to user/cancelJoinSquad, with the parameter map
 * serialized to JSON by the shared Gson instance. It then relays success or failure to the
 * caller's callback unchanged.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class CancelJoinSquadRepository extends BaseReleasable implements CancelJoinSquadContract.CancelJoinSquadModel {
    @Override
    public void cancelJoinSquad(Map<String, String> map, final HttpCallback<Object> callback) {
        // Each map entry becomes a JSON string field, so an empty map sends an empty object.
        PostRequest postRequest = new PostRequest("user/cancelJoinSquad")
                .jsonBody(GsonHolder.getGson().toJson(map));
        postRequest
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        // The callback is invoked without a null check, so callers must always
                        // pass one.
                        callback.onSuccess(o);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }
}
