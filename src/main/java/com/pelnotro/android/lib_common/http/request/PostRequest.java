/*
 * A POST whose body is either a JSON string or url-encoded form fields. Each setter replaces the
 * body, so whichever was called last before execute is what gets sent.
 */
package com.pelnotro.android.lib_common.http.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * POST 请求，请求体为 JSON，或为表单参数（application/x-www-form-urlencoded）
 */
public class PostRequest extends BaseRequest<PostRequest> {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public PostRequest(String url) {
        super(url, "POST");
    }

    public PostRequest jsonBody(String json) {
        // The text is sent as application/json; charset=utf-8 without any check that it is valid
        // JSON.
        body = RequestBody.create(JSON, json);
        return this;
    }

    /**
     * Sends the map as form fields; a null value sends no field.
     */
    public PostRequest addParams(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        // An empty map, or one whose values are all null, gives an empty form body.
        body = form.build();
        return this;
    }
}
