/*
 * Model that fetches school roll info: the caller's parameter map is turned into a JSON body and
 * posted to user/schoolRollInfo, and the DataBean result or the error is handed unchanged to the
 * presenter's callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.ReportContract;

import java.util.Map;

public class SchoolRollApi extends BaseReleasable implements ReportContract.Model {


    @Override
    public void loadSchoolRollInfo(final Context context, final Map<String, String> requiredParams, final HttpCallback<DataBean> persenter) {
        // fastjson writes each map entry as a top-level string field of one JSON object.
        String json = JSONObject.toJSONString(requiredParams);
        // The wrapper callback adds no handling of its own; success and failure reach the
        // presenter exactly as the request layer reports them.
        new PostRequest("user/schoolRollInfo").jsonBody(json).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean entity) {
                persenter.onSuccess(entity);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                persenter.onFailure(errorCode, msg);
            }
        });
    }
}
