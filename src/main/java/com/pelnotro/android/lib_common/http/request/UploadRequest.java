/*
 * Sends POST to the url; BaseRequest supplies the empty body it requires.
 */
package com.pelnotro.android.lib_common.http.request;

/**
 * 上传请求（POST）
 */
public class UploadRequest extends BaseRequest<UploadRequest> {
    public UploadRequest(String url) {
        super(url, "POST");
    }
}
