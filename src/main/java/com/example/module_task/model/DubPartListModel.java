/*
 * Requests the dub part list by posting the parameters as a JSON body to
 * messageResource/dubPartList. The parsed list of DataListBean, or the failure code and message,
 * goes to the caller's callback unchanged, and the model keeps no state of its own.
 */
package com.example.module_task.model;

import com.example.module_task.contract.dubpartlist.DubPartListApi;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;

import java.util.List;
import java.util.Map;

public class DubPartListModel extends BaseReleasable implements DubPartListApi {
    @Override
    public void fetchDubPartList(Map<String, String> params, final HttpCallback<List<DataListBean>> callback) {
        // Gson from the shared GsonHolder turns the string map into the JSON object sent as the
        // body, so an empty map gives {}.
        String json = GsonHolder.getGson().toJson(params);
        new PostRequest("messageResource/dubPartList").jsonBody(json)
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }
}
