/*
 * Sends the practice-progress request and hands the outcome back unchanged.
 * requestPracticeProgress returns once the request is started, and the caller's callback later
 * receives either the DataBean or the failure code and message.
 */
package com.pelnotro.android.module_words.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class PracticeProgressModel extends BaseReleasable implements PracticeProgressContract.Model {
    @Override
    public void requestPracticeProgress(Map<String, String> params, HttpCallback<DataBean> callback) {
        // Gson serializes the params map into a JSON body; the values are not sent as form fields.
        new PostRequest("english/practiceProgress")
        .jsonBody(GsonHolder.getGson().toJson(params))
        .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                callback.onSuccess(dataBean);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code,message);
            }
        });
    }
}
