/*
 * Sends HEAD; parse reads no body and always reports success with no data, so any 2xx reply
 * succeeds.
 */
package com.pelnotro.android.lib_common.http.request;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Response;

/**
 * HEAD 请求：响应没有正文，HTTP 成功即成功，data 为空
 */
public class HeadRequest extends BaseRequest<HeadRequest> {
    public HeadRequest(String url) {
        super(url, "HEAD");
    }

    @Override
    protected JSONObject parse(Response response) {
        return new JSONObject().fluentPut("code", CODE_SUCCESS);
    }
}
