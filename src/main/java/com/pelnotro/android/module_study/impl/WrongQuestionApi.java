/*
 * Fetches error counts. requestErrorCounts serializes the params map with fastjson, posts it to
 * question/getUserErrorNo, and passes on either the List<DataListBean> result or the failure code
 * and message unchanged.
 */
package com.pelnotro.android.module_study.impl;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract.HistoryContract;

import java.util.List;
import java.util.Map;

public class WrongQuestionApi extends BaseReleasable implements HistoryContract.Model {
    /**
     * Shares the List<DataListBean> success type with ErrorListApi.requestErrorList but posts to
     * question/getUserErrorNo instead of question/errorList.
     */
    @Override
    public void requestErrorCounts(Map<String, String> params, final HttpCallback<List<DataListBean>> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("question/getUserErrorNo").jsonBody(json)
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
