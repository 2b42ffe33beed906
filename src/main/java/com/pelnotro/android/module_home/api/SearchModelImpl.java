/*
 * Searches dubbing entries: dubList serializes the caller's map to JSON with fastjson, posts it to
 * "dub/dubList_127" and passes either the DataBean or the failure code and message to the caller's
 * callback, unchanged.
 */
package com.pelnotro.android.module_home.api;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_home.contract.SimpleDataContract;

import java.util.Map;

public class SearchModelImpl extends BaseReleasable implements SimpleDataContract.SearchModel {

    @Override
    public void dubList(Map<String, String> param, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(param);
        new PostRequest("dub/dubList_127").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
