/*
 * Fetches the dub square as a list of DataListBean. It is the list counterpart of the dub ranking
 * model.
 */
package com.pelnotro.android.module_home.view.dub;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.List;
import java.util.Map;

public class DubSquareModelImpl extends BaseReleasable implements DubSquareContract.DubSquareModel {
    @Override
    public void fetchDubSquare(Map<String,String> params, final HttpCallback<List<DataListBean>> callback) {
        // Sends the parameter map as a JSON body to the dub/dubSquare path. The list result, or
        // the error code and message, is forwarded as-is to the caller's callback, which therefore
        // must be non-null.
        new PostRequest("dub/dubSquare")
                .jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> datas) {
                callback.onSuccess(datas);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode,errorMsg);
            }
        });
    }
}
