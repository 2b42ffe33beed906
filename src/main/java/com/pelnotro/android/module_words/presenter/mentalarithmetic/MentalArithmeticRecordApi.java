/*
 * Two POST calls on mental arithmetic records: one reads the oral record list and one deletes a
 * record. Each serializes params to JSON with the shared Gson instance and relays the success
 * value, or the failure code and message, to the caller's callback unchanged. The calls share no
 * state.
 */
package com.pelnotro.android.module_words.presenter.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_words.contract.mentalarithmetic.MentalArithmeticRecordContract;

import java.util.Map;

public class MentalArithmeticRecordApi extends BaseReleasable implements MentalArithmeticRecordContract.View{
    @Override
    public void getOralRecord(Map<String, String> params, final HttpCallback<DataBean> httpCallback) {
        new PostRequest("mentalArithmetic/getMouthRecord")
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

    @Override
    public void deleteRecord(Map<String, String> params, final HttpCallback<Object> httpCallback) {
        // Success carries an untyped Object, passed through exactly as received.
        new PostRequest("mentalArithmetic/delRecord")
                .jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                httpCallback.onSuccess(o);
            }

            @Override
            public void onFailure(int code, String msg) {
                httpCallback.onFailure(code,msg);
            }
        });
    }
}
