/*
 * Saves a comment with one POST: the map is serialized to JSON with fastjson and sent to
 * parent/toComment, and the Object result or the error code and message is passed unchanged to the
 * caller's callback.
 */
package com.pelnotro.android.module_growtree.repository;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.module_growtree.contract.CommentContract;

import java.util.Map;

public class ParentCommentRepository extends BaseReleasable implements CommentContract.CommentModel {

    @Override
    public void saveComment(Map<String, String> map, HttpCallback<Object> callback) {
        // An empty map is sent as {}.
        String ret = JSONObject.toJSONString(map);
        new PostRequest("parent/toComment")
                .jsonBody(ret).execute(new HttpCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // The callback must be non-null, since both branches call it directly.
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }
}
