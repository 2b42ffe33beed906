/*
 * Two independent POST calls for mental arithmetic: one fetches the user's grade and one fetches
 * the catalog. Each serializes the params map into a JSON body with the shared Gson instance. Each
 * passes the DataBean, or the failure code and message, straight to the caller's callback without
 * changing them. The calls share no state, so they may be made in any order.
 */
package com.pelnotro.android.module_words.presenter.mentalarithmetic;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_words.contract.mentalarithmetic.MentalArithmeticCatalogContract;

import java.util.Map;

public class MentalArithmeticCatalogApi extends BaseReleasable implements MentalArithmeticCatalogContract.View {

    @Override
    public void getUserGrade(Map<String,String> params,final HttpCallback<DataBean> httpCallback) {
        new PostRequest("mentalArithmetic/userGrade")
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
    public void getCatalog(Map<String, String> params,final HttpCallback<DataBean> httpCallback) {
        // Same pattern as getUserGrade, aimed at the catalog endpoint instead.
        new PostRequest("mentalArithmetic/mentalArithmeticCatalogNew").jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<DataBean>() {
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
