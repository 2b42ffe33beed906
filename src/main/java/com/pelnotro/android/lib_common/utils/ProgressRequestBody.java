/*
 * Wraps another OkHttp RequestBody and passes its type and length through. During writeTo it
 * counts the bytes that pass through a forwarding sink and reports the percent written. writeTo
 * builds a new counting sink on each call, so a repeated write starts again from zero.
 */
package com.pelnotro.android.lib_common.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * A request body that reports how much of itself has been written, in percent.
 */
public class ProgressRequestBody extends RequestBody {

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final RequestBody body;
    private final OnProgressListener listener;

    public ProgressRequestBody(RequestBody body, OnProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // An unknown length, -1, gives no progress calls.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Counting after the write means bytes that failed to write are never reported.
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0 && listener != null) {
                    // 16,384 of 65,536 bytes gives 25; the product is taken in long.
                    listener.onProgress((int) (written * 100 / total));
                }
            }
        };
        // Okio's buffer sends data on in segments, so the final flush pushes the rest through the
        // counter to reach 100. It is not closed because that would close the caller's sink.
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        buffered.flush();
    }
}
