/*
 * Loads and deletes practice records. loadPracticeRecord serializes a parameter map to JSON with
 * fastjson and posts it to practice/myPracticeRecord, returning a DataBean. batchDeletePractice
 * posts to practice/batchDeletePractice. Each call forwards the success data, or the failure code
 * and message, unchanged to the caller's callback.
 */
package com.pelnotro.android.module_study.practice;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract2.ReportContract;

import java.util.Map;

/**考试的报告列表
 */
public class PracticeRecordModel extends BaseReleasable implements ReportContract.ReportPresenter {
    @Override
    public void loadPracticeRecord(Map<String,String> map, final HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(map);
        new PostRequest("practice/myPracticeRecord")
                .jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }
                });
    }

    @Override
    public void batchDeletePractice(String json, final HttpCallback<Object> callback) {
        // Unlike the load call, this one takes a JSON string that is already built and sends it as
        // is, so the caller is responsible for its shape.
        new PostRequest("practice/batchDeletePractice")
                .jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }
                });
    }
}
