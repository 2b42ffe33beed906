/*
 * Performs the favorites list and delete calls as POST requests with a JSON body built from the
 * caller's map by the shared Gson instance. It forwards success or failure to the caller's
 * callback without change. The list and delete endpoints are the same ones the collection models
 * in this package use.
 */
package com.pelnotro.android.module_mine.fragment;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class VideoFavoriteModelImpl extends BaseReleasable implements VideoFavoriteContract.FavoriteModel {
    @Override
    public void fetchCollection(Map<String, String> stringStringMap, final HttpCallback<DataBean> callback) {
        // The body is the map as one JSON object, so an empty map sends {} and the server sees no
        // parameters.
        new PostRequest("user/myVideoCollection").jsonBody(GsonHolder.getGson().toJson(stringStringMap))
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        // Both the result and any failure pass straight through; the model keeps
                        // no state between calls.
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
        // Same body encoding as the list call, so the caller's map must carry every field this
        // endpoint expects.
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
