/*
 * One call, modifyUserInfo, encodes the caller's map with fastjson, posts it, and passes the
 * parsed DataBean, or the error code and message, directly to the caller's callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.MessageContract;

import java.util.Map;

/**
 * Message-contract model that posts to user/modifyUserInfo, the path ModifyUserInfoModel and
 * ProfileModel.modifyUserInfo also use.
 */
public class UserInfoEditModel extends BaseReleasable implements MessageContract.Model {
    @Override
    public void modifyUserInfo(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        // All map values go out as JSON strings, so a field meant as a number is sent quoted:
        // age=9 becomes {"age":"9"}.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/modifyUserInfo").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    // Failures keep their server code and message; no retry happens here.
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
