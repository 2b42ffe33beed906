/*
 * History-contract model whose single call, queryUserStatus, encodes the caller's map as JSON with
 * fastjson, posts it to user/userStatus, and forwards the outcome to the caller's callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.HistoryContract;

import java.util.Map;

public class UserStatusQueryModel extends BaseReleasable implements HistoryContract.Model {
    /**
     * Same request as HelpModel.loadHelpUrl and ChannelStatusModel.requestSecondary. The
     * result is a DataBean, and errors are forwarded untouched.
     */
    @Override
    public void queryUserStatus(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        // Every value in the map is a string, so it is sent as a JSON string: a map with page=1
        // becomes {"page":"1"}.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/userStatus").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        // The DataBean is passed on without being stored, so a repeated query
                        // reaches the server again.
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
