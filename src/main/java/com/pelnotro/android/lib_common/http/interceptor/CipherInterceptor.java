/*
 * An OkHttp interceptor that replaces a request's body with AesCipher.encrypt of its UTF-8 text,
 * keeping the body's content type, and then sends the request on. It then replaces the reply's
 * body with AesCipher.decrypt of the reply text under the same key.
 */
package com.pelnotro.android.lib_common.http.interceptor;

import com.pelnotro.android.lib_common.utils.AesCipher;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * 加密请求体、解密响应体（AES）
 */
public class CipherInterceptor implements Interceptor {
    private final String key;

    public CipherInterceptor(String key) {
        this.key = key;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            // writeTo drains the whole body into memory so that it can be read back as text.
            body.writeTo(buffer);
            request = request.newBuilder().method(request.method(),
                    RequestBody.create(body.contentType(), AesCipher.encrypt(buffer.readUtf8(), key))).build();
        }
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }
        MediaType type = responseBody.contentType();
        // string() consumes the original body, so a new body is built from the text, and the
        // content type is read beforehand; a null result becomes an empty body.
        String plain = AesCipher.decrypt(responseBody.string(), key);
        return response.newBuilder().body(ResponseBody.create(type, plain == null ? "" : plain)).build();
    }
}
