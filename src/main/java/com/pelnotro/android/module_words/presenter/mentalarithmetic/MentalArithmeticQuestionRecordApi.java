/*
 * Fetches question records for mental arithmetic with one POST. It serializes the params map to
 * JSON with the shared Gson instance and relays the DataBean, or the failure code and message, to
 * the caller's callback as received.
 */
package com.pelnotro.android.module_words.presenter.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_words.contract.mentalarithmetic.MentalArithmeticQuestionRecordContract;

import java.util.Map;

public class MentalArithmeticQuestionRecordApi extends BaseReleasable implements MentalArithmeticQuestionRecordContract.View{
    @Override
    public void getQuestionRecord(Map<String, String> params, final HttpCallback<DataBean> httpCallback) {
        // Holds no state, so each call is a separate request.
        new PostRequest("mentalArithmetic/getQuestionRecord")
                .jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                httpCallback.onSuccess(dataBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                httpCallback.onFailure(code,msg);
            }
        });
    }
}
