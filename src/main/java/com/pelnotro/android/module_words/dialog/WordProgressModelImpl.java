/*
 * Sends the word-progress map as a JSON POST to word/wordProgress and passes success and failure
 * straight to the caller's callback, unchanged.
 */
package com.pelnotro.android.module_words.dialog;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.config.GsonHolder;

import java.util.Map;

public class WordProgressModelImpl extends BaseReleasable implements WordProgressContract.WordProgressModel {

    @Override
    public void submitProgress(Map<String,String> params, HttpCallback<Object> callback) {
        // All map values are strings, so Gson writes them quoted. For example, {chapterId=3,
        // type=1} becomes {"chapterId":"3","type":"1"}, with the key order following the map's
        // iteration.
        new PostRequest("word/wordProgress").jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
