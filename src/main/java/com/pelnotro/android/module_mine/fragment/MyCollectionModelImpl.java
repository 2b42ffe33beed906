/*
 * Sends the collection list and delete requests as POSTs and forwards each reply, success or
 * failure, to the caller's callback unchanged. Both requests share one body encoding: the caller's
 * parameter map serialized by the shared Gson instance. The two methods differ only in the
 * endpoint path.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class MyCollectionModelImpl extends BaseReleasable implements MyCollectionContract.MyCollectionModel {

    @Override
    public void fetchCollection(Map<String, String> stringStringMap, final HttpCallback<DataBean> callback) {
        // Gson writes a String-to-String map as one JSON object whose fields are the map's
        // entries, so an empty map sends {}.
        new PostRequest("user/myVideoCollection").jsonBody(GsonHolder.getGson().toJson(stringStringMap))
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        // The wrapper adds no handling, so the presenter sees exactly what the
                        // request layer delivers.
                        callback.onSuccess(dataBean);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        callback.onFailure(i, s);
                    }
                });
    }

    @Override
    public void deleteCollection(Map<String, String> stringStringMap, final HttpCallback<DataBean> callback) {
        // Only the endpoint differs from the list request, so the caller's map alone decides which
        // fields the server reads.
        new PostRequest("user/delCollectVideo").jsonBody(GsonHolder.getGson().toJson(stringStringMap))
                .execute((new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        callback.onSuccess(dataBean);
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        callback.onFailure(i, s);
                    }
                }));
    }

}
