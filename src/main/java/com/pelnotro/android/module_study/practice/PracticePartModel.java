/*
 * Holds two POST calls of the assessment contract, both built the same way: the map is serialized
 * to JSON by fastjson, sent as the request body, and each outcome is forwarded to the caller's
 * callback. loadPracticePartList reads practice/practicePartList into a DataBean, and
 * addSpokenBehavior posts to behavior/addBehaviorKouyu.
 */
package com.pelnotro.android.module_study.practice;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract2.AssessmentContract;

import java.util.Map;

public class PracticePartModel extends BaseReleasable implements AssessmentContract.AssessmentPresenter {
    @Override
    public void loadPracticePartList(Map<String,String> map, final HttpCallback<DataBean> callback) {
        // Map entries become JSON fields under their keys, with no check for required keys here.
        String json = JSONObject.toJSONString(map);
        new PostRequest("practice/practicePartList")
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
    /**上传口语成绩
     */
    @Override
    public void addSpokenBehavior(Map<String,String> map, final HttpCallback<Object> callback) {
        String json = JSONObject.toJSONString(map);
        new PostRequest("behavior/addBehaviorKouyu")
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
}
