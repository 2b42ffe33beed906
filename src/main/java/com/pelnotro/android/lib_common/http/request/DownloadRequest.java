/*
 * Saves the reply body to the app's cache folder, under the last path segment of the requested
 * url. It hands that File back as the envelope's data with the success code, so its callback's
 * data type should be File.
 */
package com.pelnotro.android.lib_common.http.request;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.http.HttpManager;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * 下载请求（GET）：响应正文存为缓存目录下的文件（文件名取地址的最后一段），data 为该 File
 */
public class DownloadRequest extends BaseRequest<DownloadRequest> {
    public DownloadRequest(String url) {
        super(url, "GET");
    }

    @Override
    protected JSONObject parse(Response response) throws IOException {
        HttpUrl url = response.request().url();
        // For example, ".../files/a.mp3" is saved as cache/a.mp3, and an earlier file of that name
        // is overwritten.
        File file = new File(HttpManager.getAppContext().getCacheDir(), url.pathSegments().get(url.pathSize() - 1));
        try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
            sink.writeAll(response.body().source());
        }
        return new JSONObject().fluentPut("code", CODE_SUCCESS).fluentPut("data", file);
    }
}
