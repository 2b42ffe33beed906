/*
 * Fetches the error list. requestErrorList serializes the params map with fastjson, posts it to
 * question/errorList, and hands either the List<DataListBean> result or the failure code and
 * message to the caller's callback unchanged.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.RankContract;

import java.util.List;
import java.util.Map;

public class ErrorListApi extends BaseReleasable implements RankContract.Model {
    /**
     * The success type here is List<DataListBean>, unlike the DataBean that most of the other
     * request classes in this package use.
     */
    @Override
    public void requestErrorList(Map<String, String> params, final HttpCallback<List<DataListBean>> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("question/errorList").jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> bean) {
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
