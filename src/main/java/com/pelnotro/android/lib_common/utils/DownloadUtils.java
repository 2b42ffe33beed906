/*
 * Downloads one URL with the shared OkHttp client into a folder, naming the file after the URL's
 * last path segment. download adds params to the query string, enqueues the request and keeps its
 * Call so cancel can abort it. The response is streamed to disk in 8 KB chunks with percent
 * progress, and then onSuccess receives the file. Callbacks run on OkHttp's worker thread, except
 * the bad-URL failure, which runs on the caller's thread before anything is sent.
 */
package com.pelnotro.android.lib_common.utils;

import com.pelnotro.android.lib_common.http.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载：GET 下载到指定目录（文件名取地址的最后一段），回调在下载线程中执行
 */
public class DownloadUtils {
    /**
     * Shared instance; call holds only the latest download, so cancel reaches only that one.
     */
    private static final DownloadUtils INSTANCE = new DownloadUtils();
    private Call call;

    public static DownloadUtils getInstance() {
        return INSTANCE;
    }

    /**
     * One-entry map for the params argument of download.
     */
    public static Map<String, String> createParams(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        return params;
    }

    /**
     * Starts the download; the params go into the query string.
     */
    public synchronized void download(String url, String dir, Map<String, String> params, DownloadCallback callback) {
        // HttpUrl.parse returns null for text that is not an http or https URL.
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder builder = parsed.newBuilder();
        // params must not be null; each entry becomes a query parameter.
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        File target = new File(dir, parsed.pathSegments().get(parsed.pathSize() - 1));
        call = HttpManager.getOkHttpClient().newCall(new Request.Builder().url(builder.build()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, so the connection is released
                // even on failure.
                try (ResponseBody body = response.body()) {
                    // Non-2xx replies and a missing body become an IOException and reach onFailure
                    // like network errors.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // onSuccess comes only after save has written and closed the file.
                    save(body, target, callback);
                    callback.onSuccess(target);
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * The mkdirs result is ignored; if the folder can't be made, FileOutputStream throws
     * FileNotFoundException, an IOException, so it ends in onFailure.
     */
    private static void save(ResponseBody body, File target, DownloadCallback callback) throws IOException {
        target.getParentFile().mkdirs();
        long total = body.contentLength();
        long done = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // contentLength is -1 when the length is unknown, and then no progress is sent.
                // 50,000 of 200,000 bytes gives 25; the product is computed in long.
                if (total > 0) {
                    callback.onProgress((int) (done * 100 / total));
                }
            }
        }
    }

    /**
     * Cancelling makes the pending request or the running read fail with an IOException, which is
     * passed to onFailure.
     */
    public synchronized void cancel() {
        if (call != null) {
            call.cancel();
        }
    }

    public interface DownloadCallback {
        void onSuccess(File result);

        void onProgress(int progress);

        void onFailure(Exception exception);
    }
}
