/*
 * Sends three dub-detail requests to the server as JSON POST bodies and passes each outcome
 * unchanged to the caller's callback. getUserDubDetail and addThumbNo turn the parameter map into
 * JSON with the shared Gson instance, while getDubRole uses fastjson. No state is kept between
 * calls, and each method builds a fresh PostRequest.
 */
package com.pelnotro.android.module_home.api;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.ItemContract;

import java.util.Map;

public class DubDetailModel3 extends BaseReleasable implements ItemContract.ItemModel {

    @Override
    public void getUserDubDetail(Map<String,String> params, HttpCallback<DataBean> userDetailCallBack) {

        // The anonymous callback only re-dispatches success and failure to userDetailCallBack, so
        // the caller receives them on whatever thread PostRequest calls back on.
        new PostRequest("dub/userDubDetail").jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<DataBean>() {

            @Override
            public void onSuccess(DataBean dataBean) {

                userDetailCallBack.onSuccess(dataBean);
            }

            @Override
            public void onFailure(int code, String msg) {
                userDetailCallBack.onFailure(code,msg);
            }
        });
    }

    @Override
    public void addThumbNo(Map<String, String> params, HttpCallback<Object> thumbNoHttpCallback) {

        // The response is typed as plain Object and handed to thumbNoHttpCallback exactly as
        // received.
        new PostRequest("dub/addThumbNo").jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object httpResult) {

                thumbNoHttpCallback.onSuccess(httpResult);
            }

            @Override
            public void onFailure(int code, String msg) {

                thumbNoHttpCallback.onFailure(code,msg);
            }
        });
    }

    @Override
    public void getDubRole(Map<String,String> params, HttpCallback<DataBean> dubRoleCallBack) {

        // Unlike the two methods above, this body is built with fastjson rather than the shared
        // Gson instance.
        String paramJson= JSONObject.toJSONString(params);
        new PostRequest("dub/getDubRole").jsonBody(paramJson).execute(new HttpCallback<DataBean>() {

            @Override
            public void onSuccess(DataBean httpResult) {

                dubRoleCallBack.onSuccess(httpResult);
            }

            @Override
            public void onFailure(int code,String msg) {

                dubRoleCallBack.onFailure(code,msg);
            }
        });

    }
}
