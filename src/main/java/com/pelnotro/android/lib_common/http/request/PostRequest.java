package com.pelnotro.android.lib_common.http.request;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 请求，请求体为 JSON
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest jsonBody(String json) {
        body = RequestBody.create(JSON, json);
        return this;
    }
}
