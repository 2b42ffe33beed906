/*
 * Sends PUT; BaseRequest supplies an empty body, since none is set.
 */
package com.pelnotro.android.lib_common.http.request;

/**
 * PUT 请求
 */
public class PutRequest extends BaseRequest<PutRequest> {
    public PutRequest(String url) {
        super(url, "PUT");
    }
}
