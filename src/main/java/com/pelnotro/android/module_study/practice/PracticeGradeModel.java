/*
 * Fetches a user's practice grades: the map is serialized to JSON by fastjson and posted to
 * practice/practiceUserGrade. The response, parsed as a list of DataListBean, or the failure code
 * and message, is passed straight on to the caller's callback.
 */
package com.pelnotro.android.module_study.practice;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract2.ReportListContract;

import java.util.List;
import java.util.Map;

/**成绩详情列表
 */
public class PracticeGradeModel extends BaseReleasable implements ReportListContract.ReportListPresenter {
    @Override
    public void loadPracticeUserGrade(Map<String,String> map, final HttpCallback<List<DataListBean>> callback) {
        String json = JSONObject.toJSONString(map);
        // Each call sends one request; nothing here caches earlier results or merges them.
        new PostRequest("practice/practiceUserGrade")
                .jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The error code and message pass through untouched, so the caller sees
                        // the HTTP layer's own values.
                        callback.onFailure(code,msg);
                    }
                });
    }

}
