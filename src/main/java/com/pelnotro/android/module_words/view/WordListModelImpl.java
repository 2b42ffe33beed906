/*
 * Fetches the word list by POSTing the parameter map as a JSON body and passing either the parsed
 * List<DataListBean> or the failure code and message to the caller's callback.
 * WordListPresenterImpl creates one instance and calls it for each request.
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

public class WordListModelImpl extends BaseReleasable implements WordListContract.WordListModel {

    @Override
    public void fetchWordList(Map<String, String> params, final HttpCallback<List<DataListBean>> callback) {
        // Gson turns the map into a JSON object of string values, so {page=1} is sent as
        // {"page":"1"}.
        new PostRequest("word/wordExhibition")
                .jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> t) {
                callback.onSuccess(t);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

}
