/*
 * One shared OkHttp client and a main-thread Handler serve all downloads. download returns at once
 * and fetches the url asynchronously into a ".part" file beside the target, then renames it into
 * place, so a non-empty target file counts as finished and is reported without any request. Every
 * listener call is posted to the main thread. buildFileName and getDownloadDir supply the usual
 * file name and folder.
 */
package com.pelnotro.android.lib_common.utils;

import android.os.Handler;
import android.os.Looper;

import com.pelnotro.android.lib_common.constants.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a dub's audio or video into the app's "download" folder, reporting progress, the file
 * or the error on the main thread. A file already there is not fetched again.
 */
public class AudioDownloader {

    private static final AudioDownloader INSTANCE = new AudioDownloader();

    /**
     * This client is separate from the HTTP layer's, so that layer's interceptors and headers
     * don't apply to downloads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public interface DownloadListener {
        void onSuccess(File file);

        void onProgress(int progress);

        void onError(Exception e);
    }

    public static AudioDownloader getInstance() {
        return INSTANCE;
    }

    public static String getDownloadDir() {
        return AppShareUtils.getDirPath("download");
    }

    /** The video's id and the address's own file name, e.g. "12_part1.mp3". */
    public static String buildFileName(String videoId, String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return videoId + "_" + (query >= 0 ? name.substring(0, query) : name);
    }

    public void download(String url, String dir, String fileName, final DownloadListener listener) {
        final File target = new File(dir, fileName);
        // An empty file, such as one left from a failed write, is fetched again.
        if (target.exists() && target.length() > 0) {
            main.post(() -> listener.onSuccess(target));
            return;
        }
        Request request;
        try {
            // A malformed url fails here and is reported through onError instead of being thrown
            // to the caller.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            main.post(() -> listener.onError(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> listener.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Writing to a side file means an interrupted download never leaves a partial file
                // under the target name, which the check above would take as finished.
                File part = new File(target.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // Creates the download folder on first use.
                    target.getParentFile().mkdirs();
                    // This is -1 when the server gives no length, and then no progress is
                    // reported.
                    long total = body.contentLength();
                    long done = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // The long arithmetic avoids overflow on large files; 4096 of
                                // 10000 bytes gives 40. One message is posted per read.
                                final int percent = (int) (done * 100 / total);
                                main.post(() -> listener.onProgress(percent));
                            }
                        }
                    }
                    // A failed rename becomes an IOException, so the side file is deleted and
                    // onError is called.
                    if (!part.renameTo(target)) {
                        throw new IOException("cannot write " + target);
                    }
                    main.post(() -> listener.onSuccess(target));
                } catch (IOException e) {
                    // The side file is removed on any IO failure, HTTP errors included.
                    part.delete();
                    main.post(() -> listener.onError(e));
                }
            }
        });
    }
}
