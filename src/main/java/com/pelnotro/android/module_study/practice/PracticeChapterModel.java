/*
 * Fetches the chapter exam list: loadPracticeChapterList turns the parameter map into a JSON
 * string with fastjson and posts it to practice/practiceChapterListNew. The DataBean result, or
 * the failure code and message, goes unchanged to the caller's callback.
 */
package com.pelnotro.android.module_study.practice;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_study.contract2.ScoreDetailContract;

import java.util.Map;

/**章节考试列表
 */
public class PracticeChapterModel extends BaseReleasable implements ScoreDetailContract.ScoreDetailPresenter {
    @Override
    public void loadPracticeChapterList(Map<String,String> map, final HttpCallback<DataBean> callback) {
        // Each map entry becomes a JSON field under its key; the map is not checked for required
        // keys here.
        String json = JSONObject.toJSONString(map);
        new PostRequest("practice/practiceChapterListNew")
                .jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        // callback is called on both paths without a null check, so it must not be
                        // null.
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code,msg);
                    }
                });
    }

}
