/*
 * Network model for the chapter screen: each method turns its parameter map into a JSON body with
 * the shared Gson instance, POSTs it to a fixed path, and passes the result, or the failure code
 * and message, to the caller's callback unchanged. No state is kept between calls.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class ChapterModelImpl extends BaseReleasable implements WordChapterContract.ChapterModel {

    @Override
    public void fetchChapter(Map<String, String> params, final HttpCallback<DataBean> callback) {
        // A map such as {unitId=3} is sent as the JSON object {"unitId":"3"}; every value goes out
        // as a JSON string because the map is typed Map<String, String>.
        new PostRequest("word/chapterWord")
                .jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean t) {
                callback.onSuccess(t);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void saveBehavior(Map<String, String> params, final HttpCallback<Object> callback) {
        // Same JSON-body pattern as fetchChapter, with the result left untyped as Object.
        new PostRequest("behavior/addBehaviorShizi")
                .jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object t) {
                callback.onSuccess(t);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
