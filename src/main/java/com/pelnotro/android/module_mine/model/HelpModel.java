/*
 * Order-contract model offering two independent posts: loadHelpList fetches a list of DataListBean
 * from user/help, and loadHelpUrl queries user/userStatus for a single DataBean. Both encode the
 * caller's map with fastjson and return the result, or the error code and message, unchanged.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.OrderContract;

import java.util.List;
import java.util.Map;

public class HelpModel extends BaseReleasable implements OrderContract.Model {
    @Override
    public void loadHelpList(Context context, Map<String, String> parma, HttpCallback<List<DataListBean>> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/help").jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    // Success forwards the whole List<DataListBean> as received, so an empty list
                    // from the server reaches the caller as it is.
                    @Override
                    public void onSuccess(List<DataListBean> data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Posts to user/userStatus, the endpoint UserStatusQueryModel.queryUserStatus also uses, so
     * the caller reads whatever it needs from that status DataBean.
     */
    @Override
    public void loadHelpUrl(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/userStatus").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }


}
