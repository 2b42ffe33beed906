/*
 * Collect-contract model for two posts: loadSchoolList sends the caller's map to user/schoolList
 * and returns a List<DataListBean>, and bindSchool sends a map to user/bindSchool with an untyped
 * result. Both encode with fastjson and forward the success data, or the error code and message,
 * unchanged.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.CollectContract;

import java.util.List;
import java.util.Map;

public class SchoolModel extends BaseReleasable implements CollectContract.Model {


    @Override
    public void loadSchoolList(Context context, Map<String, String> parma, HttpCallback<List<DataListBean>> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/schoolList").jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> data) {
                        // The list is passed on exactly as received; any filtering or paging
                        // depends only on what the caller puts in parma.
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Independent of loadSchoolList at this level: nothing here checks that the school named in
     * parma came from an earlier list call.
     */
    @Override
    public void bindSchool(Context context, Map<String, String> parma, HttpCallback<Object> callBack) {
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/bindSchool").jsonBody(json)
                .execute(new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
