/*
 * Sends GET to the url; data is parsed to the callback's type.
 */
package com.pelnotro.android.lib_common.http.request;

/**
 * GET 请求
 */
public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url, "GET");
    }
}
