/*
 * Fetches channel information with a POST to user/channelInfo, sending the params map as JSON
 * built by the shared Gson instance. The parsed DataBean or the failure is passed straight to the
 * caller's callback.
 */
package com.pelnotro.android.module_mine.view;

import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class ChannelInfoRepository extends BaseReleasable implements ChannelInfoContract.ChannelInfoModel {
    @Override
    public void requestChannelInfo(Map<String, String> params, final HttpCallback<DataBean> callback) {
        // Every entry becomes a string field of one JSON object, so an empty map sends an empty
        // object.
        PostRequest request = new PostRequest("user/channelInfo")
                .jsonBody(GsonHolder.getGson().toJson(params));
        request
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        // Both paths call the callback without a null check, so the caller must
                        // always supply one.
                        callback.onSuccess(dataBean);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        callback.onFailure(errorCode, errorMessage);
                    }
                });
    }
}
