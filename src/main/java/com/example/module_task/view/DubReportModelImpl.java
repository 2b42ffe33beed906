/*
 * Posts the caller's map as a JSON body to messageResource/dubReport and hands the parsed
 * DataBean, or the failure code and message, straight to the caller's callback.
 */
package com.example.module_task.view;

import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.Map;

public class DubReportModelImpl  extends BaseReleasable implements DubReportContract.DubReportModel {

    @Override
    public void getDubReport(Map<String, String> map, HttpCallback<DataBean> callback) {
        // Gson writes the map as a JSON object: one entry k to v becomes the body {"k":"v"}, and
        // an empty map still sends {}.
        new PostRequest("messageResource/dubReport")
                .jsonBody(GsonHolder.getGson().toJson(map))
        .execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean list) {
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

}
