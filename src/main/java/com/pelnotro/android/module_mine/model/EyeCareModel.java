/*
 * Coupon-contract model with one call, loadEyeCare, which posts the caller's map as JSON to
 * user/eyeCare and forwards the parsed DataBean, or the error code and message, straight to the
 * caller's callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_mine.contract.CouponContract;

import java.util.Map;

public class EyeCareModel extends BaseReleasable implements CouponContract.Model {
    @Override
    public void loadEyeCare(Context context, Map<String, String> parma, HttpCallback<DataBean> callBack) {
        // Each map entry becomes a string-valued JSON field; a map with one key mode set to on is
        // sent as {"mode":"on"}.
        String json = JSONObject.toJSONString(parma);
        new PostRequest("user/eyeCare").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callBack.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                });
    }
}
