package com.pelnotro.android.lib_common.http.request;

/**
 * HEAD 请求
 */
public class HeadRequest extends BaseRequest<HeadRequest> {
    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
