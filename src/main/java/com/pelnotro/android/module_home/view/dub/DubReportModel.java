/*
 * Sends a report by serializing the request map to JSON with the shared Gson instance and posting
 * it to the user/report endpoint, then passing the success data or the failure code and message
 * straight to the caller's callback.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class DubReportModel extends BaseReleasable implements DubContract.Model {
    @Override
    public void submitReport(Map<String, String> par, final HttpCallback<Object> callback) {
        PostRequest request = new PostRequest("user/report");
        // The map is sent as a JSON body rather than as form fields, so each entry becomes one
        // string property.
        String json = GsonHolder.getGson().toJson(par);
        request.jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
