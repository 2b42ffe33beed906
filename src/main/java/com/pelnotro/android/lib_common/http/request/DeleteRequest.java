/*
 * Sends DELETE to the url; nothing in it sets a body.
 */
package com.pelnotro.android.lib_common.http.request;

/**
 * DELETE 请求
 */
public class DeleteRequest extends BaseRequest<DeleteRequest> {
    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
