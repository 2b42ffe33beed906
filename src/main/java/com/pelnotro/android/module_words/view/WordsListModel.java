/*
 * Performs the two word-list requests and relays each outcome unchanged to the caller's callback.
 * Both methods return once the request is started. Results arrive later through the HttpCallback:
 * a list of DataListBean when loading, and an untyped Object when recording study.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.List;
import java.util.Map;

public class WordsListModel extends BaseReleasable implements WordsListContract.Model {
    @Override
    public void loadWordList(Map<String, String> params, HttpCallback<List<DataListBean>> callback) {
        // For this endpoint, Gson serializes the parameters into a JSON body.
        new PostRequest("english/englishWordUntilList")
        .jsonBody(GsonHolder.getGson().toJson(params))
        .execute(new HttpCallback<List<DataListBean>>() {
            // Forwards the list as received, with no filtering or mapping.
            @Override
            public void onSuccess(List<DataListBean> dataListBeans) {
                callback.onSuccess(dataListBeans);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }

    @Override
    public void recordStudy(Map<String, String> params, HttpCallback<Object> callback) {
        // Unlike loadWordList, the params go through addParams() instead of a JSON body. Keep the
        // encoding each endpoint is called with when editing either one.
        new PostRequest("english/recordStudyEnglishWord")
                .addParams(params)
                .execute(new HttpCallback<Object>() {
                    // Same pass-through as loadWordList: the success payload, or the failure code
                    // and message, reach the caller untouched.
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        callback.onFailure(code,message);
                    }
                });
    }
}
