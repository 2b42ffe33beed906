/*
 * Posts the video collection list and delete requests, each with the caller's parameter map
 * written as a JSON body by the shared Gson instance. It hands each reply straight to the caller's
 * callback. The endpoints and encoding match those of the other collection models in this package.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class VideoCollectionModelImpl extends BaseReleasable implements VideoCollectionContract.CollectionModel {

    @Override
    public void fetchCollection(Map<String, String> stringStringMap, final HttpCallback<DataBean> callback) {
        // A map with entries a=1 and b=2 is sent as the body {"a":"1","b":"2"}; key order follows
        // the map's iteration order.
        new PostRequest("user/myVideoCollection").jsonBody(GsonHolder.getGson().toJson(stringStringMap))
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        // Success and failure are both relayed as received, with no retry or
                        // mapping.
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
        // The delete endpoint takes the same kind of body, so whatever identifies the item must
        // already be in the map.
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
