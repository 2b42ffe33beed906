package com.pelnotro.android.lib_common.http.request;

/**
 * 下载请求（GET）
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    public DownloadRequest(String url) {
        super(url, "GET");
    }
}
