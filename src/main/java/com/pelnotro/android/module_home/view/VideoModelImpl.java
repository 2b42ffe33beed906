/*
 * Posts the given parameters as a JSON body to home/wikiVideoTypeList and forwards the outcome
 * unchanged to the caller's callback. Success passes a DataBean, and failure passes the code and
 * message.
 */
package com.pelnotro.android.module_home.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.config.GsonHolder;

import java.util.Map;

public class VideoModelImpl extends BaseReleasable implements VideoContract.VideoModel {

    @Override
    public void loadVideoList(Map<String, String> params, HttpCallback<DataBean> callback) {
        // The map is serialised with the shared Gson instance, so an empty map is sent as {}.
        new PostRequest("home/wikiVideoTypeList")
                .jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean object) {
                // callback must be non-null; it is dereferenced only when the request completes.
                callback.onSuccess(object);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }
}
