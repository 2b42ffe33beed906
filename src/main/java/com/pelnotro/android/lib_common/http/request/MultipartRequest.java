/*
 * Builds a multipart/form-data POST. addParam and addParams collect text fields in insertion
 * order, while addFile and addFileMap turn files into parts as soon as they are called.
 * buildRequest, run by execute, puts the fields and then the files into the body before
 * BaseRequest adds the url and headers. setTimeout gives this request its own client, with equal
 * connect, read and write timeouts. A file part given a callback streams the file in reads of up
 * to 8192 bytes and reports the running total after each read.
 */
package com.pelnotro.android.lib_common.http.request;

import com.pelnotro.android.lib_common.config.NetworkConfig;
import com.pelnotro.android.lib_common.http.callback.ResponseCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * POST 请求，请求体为 multipart/form-data：表单字段加文件，文件部分以文件名上传
 */
public class MultipartRequest extends BaseRequest<MultipartRequest> {
    /**
     * Every file part is sent as application/octet-stream, whatever the file holds.
     */
    private static final MediaType FILE = MediaType.parse("application/octet-stream");

    /**
     * Adding the same key again replaces its value but keeps its first position. Null values are
     * stored here but are skipped when the body is built.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<MultipartBody.Part> files = new ArrayList<>();
    /**
     * A value of zero or less keeps the shared client's timeouts.
     */
    private int timeoutSeconds;

    public MultipartRequest(String url) {
        super(url, "POST");
    }

    /**
     * A null value sends no field.
     */
    public MultipartRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public MultipartRequest addParams(Map<String, String> params) {
        this.params.putAll(params);
        return this;
    }

    public MultipartRequest addFile(String name, File file) {
        return addFile(name, file, null);
    }

    /**
     * The callback hears the progress of writing the file, on the request's thread.
     */
    public MultipartRequest addFile(String name, File file, ResponseCallback callback) {
        // The part uses the file's own name as its filename. The file is read only when the
        // request is written, so it must still exist when execute runs.
        files.add(MultipartBody.Part.createFormData(name, file.getName(), fileBody(file, callback)));
        return this;
    }

    /**
     * Every file of the map goes under the same field name, with the map's key as its file name.
     */
    public MultipartRequest addFileMap(String name, Map<String, File> fileMap) {
        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
            // For example, name "images" with {"a.jpg": f1, "b.jpg": f2} adds two parts, both
            // named "images", with the filenames a.jpg and b.jpg.
            files.add(MultipartBody.Part.createFormData(name, entry.getKey(), fileBody(entry.getValue(), null)));
        }
        return this;
    }

    /**
     * Connect, read and write timeouts in seconds.
     */
    public MultipartRequest setTimeout(int seconds) {
        timeoutSeconds = seconds;
        return this;
    }

    @Override
    protected OkHttpClient client() {
        OkHttpClient client = super.client();
        // For example, setTimeout(30) sets each of the three timeouts to 30 seconds on a copy of
        // the client.
        return timeoutSeconds <= 0 ? client : client.newBuilder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .build();
    }

    @Override
    protected Request buildRequest() {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                builder.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (MultipartBody.Part part : files) {
            builder.addPart(part);
        }
        // The body is rebuilt on every buildRequest from the fields and parts present at that
        // moment, and it must be set before super.buildRequest reads body.
        body = builder.build();
        return super.buildRequest();
    }

    private static RequestBody fileBody(final File file, final ResponseCallback callback) {
        if (callback == null) {
            return RequestBody.create(FILE, file);
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return FILE;
            }

            @Override
            public long contentLength() {
                // Multipart uses this length to size the body, and writeTo uses it as the progress
                // total.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                long written = 0;
                try (Source source = Okio.source(file)) {
                    Buffer buffer = new Buffer();
                    long read;
                    while ((read = source.read(buffer, 8192)) != -1) {
                        sink.write(buffer, read);
                        written += read;
                        // The percent is cumulative: a 20000-byte file reports 40.96 after 8192
                        // bytes, 81.92 after 16384 and 100 after 20000. A total of 0 reports 100.
                        callback.onProgress(written, total, total > 0 ? written * 100f / total : 100f);
                    }
                } catch (IOException e) {
                    // The file's callback hears the failure, and rethrowing fails the whole call,
                    // so execute's callback also gets onFailure.
                    callback.onFailure(NetworkConfig.INVALID_ID, e.getMessage());
                    throw e;
                }
            }
        };
    }
}
