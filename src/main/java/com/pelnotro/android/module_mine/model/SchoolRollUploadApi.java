/*
 * Model that submits a school roll proof in two chained requests: first the picture at picPath is
 * uploaded as a multipart file part, then the returned string is stored in the caller's map and
 * the whole map is posted as JSON. The form request starts only from the upload's success callback
 * after a non-empty result. A failure at either step, or an empty upload result, ends the chain
 * with one onFailure on the presenter's callback.
 */
package com.pelnotro.android.module_mine.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.module_mine.contract.ShareContract;

import java.io.File;
import java.util.Map;

public class SchoolRollUploadApi extends BaseReleasable implements ShareContract.Model {
    @Override
    public void submitSchoolRoll(Context context, String picPath, final Map<String, String> requiredParams, final HttpCallback<Object> persenter) {
        new MultipartRequest("user/uploadImg")
                .addFile("file", new File(picPath) {})
                .execute(new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String entity) {
                            // An empty upload result is reported as failure code -1 with a fixed
                            // message, and the form request is skipped.
                            if (StringUtils2.isEmpty(entity)) {
                                persenter.onFailure(-1, "上传图片失败");
                                return;
                            }
                            // Writes into the caller's own map, so after this point the map also
                            // carries the image key, replacing any earlier value under that key.
                            requiredParams.put("school_roll_img", entity);
                            submitSchoolRollForm(requiredParams, persenter);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        persenter.onFailure(errorCode, msg);
                    }
                });

    }

    private void submitSchoolRollForm(Map<String, String> requiredParams, final HttpCallback<Object> persenter) {
        String json = JSONObject.toJSONString(requiredParams);
        new PostRequest("user/schoolRollTestify").jsonBody(json).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object entity) {
                persenter.onSuccess(entity);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                persenter.onFailure(errorCode, msg);
            }
        });
    }
}
