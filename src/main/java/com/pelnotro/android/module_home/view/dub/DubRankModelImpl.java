/*
 * Fetches the dub ranking from the server as one DataBean for whichever presenter supplies the
 * parameters and callback.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class DubRankModelImpl extends BaseReleasable implements DubRankContract.DubRankModel {
    @Override
    public void fetchDubRank(Map<String, String> params, final HttpCallback<DataBean> callback) {
        // Serializes the parameter map to JSON with the shared Gson instance and posts it to the
        // dub/dubRank path. The inner callback passes success data, or the error code and message,
        // unchanged to the caller's callback, so that callback must not be null.
        new PostRequest("dub/dubRank").jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode,errorMsg);
            }
        });
    }
}
