/*
 * Sends the oral-arithmetic requests as POSTs whose JSON body is the Gson form of the params map.
 * It passes each success or failure to the caller's callback unchanged, so any parsing happens in
 * the request layer against the callback's type.
 */
package com.pelnotro.android.module_words.view.oral;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.List;
import java.util.Map;

public class OralModelImpl extends BaseReleasable implements OralContract.OralModel {
    @Override
    public void getQuestionList(Map<String, String> params, final HttpCallback<List<DataListBean>> callback) {
        // Every value is a string, so a map {grade=2} is sent as {"grade":"2"}.
        PostRequest req = new PostRequest("mentalArithmetic/mouthQuestion").jsonBody(GsonHolder.getGson().toJson(params));
        // A wrapper callback forwards both outcomes one to one; the caller's callback must not be
        // null.
        req.execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void submitQuestionRecord(Map<String, String> params, final HttpCallback<DataBean> callback) {
        // Same pattern against the record endpoint, with the reply typed as a single DataBean.
        PostRequest req = new PostRequest("mentalArithmetic/mouthQuestionRecord").jsonBody(GsonHolder.getGson().toJson(params));
        req.execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean o) {
                callback.onSuccess(o);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
    }
}
