/*
 * Posts the request map, serialized to JSON with the shared Gson, to the
 * chapter/dubDetailWithVideo endpoint and relays the outcome unchanged to the caller's callback.
 */
package com.pelnotro.android.module_study.view;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class DubDetailRepository extends BaseReleasable implements DubDetailContract.DubDetailModel {

    @Override
    public void fetchDubDetail(Map<String,String> map,HttpCallback<DataBean> callback) {

        // Each call builds a new PostRequest. The inner callback only forwards success and
        // failure, so the caller sees the same bean, code and message the request produced.
        new PostRequest("chapter/dubDetailWithVideo").jsonBody(GsonHolder.getGson().toJson(map)).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dataBean) {
                callback.onSuccess(dataBean);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                callback.onFailure(errorCode,msg);
            }
        });
    }
}
