/*
 * A POST that, when given a CipherInterceptor, adds it after the config's application
 * interceptors. Those interceptors therefore see the plain body, and the network interceptors see
 * the encrypted one.
 */
package com.pelnotro.android.lib_common.http.request;

import com.pelnotro.android.lib_common.http.interceptor.CipherInterceptor;

import okhttp3.OkHttpClient;

/**
 * POST 请求，可带加解密拦截器
 */
public class ResultRequest extends BaseRequest<ResultRequest> {
    private final CipherInterceptor cipherInterceptor;

    public ResultRequest(String url) {
        this(url, null);
    }

    public ResultRequest(String url, CipherInterceptor cipherInterceptor) {
        super(url, "POST");
        this.cipherInterceptor = cipherInterceptor;
    }

    @Override
    protected OkHttpClient client() {
        OkHttpClient client = super.client();
        // A null interceptor keeps the client that BaseRequest built.
        return cipherInterceptor == null ? client : client.newBuilder().addInterceptor(cipherInterceptor).build();
    }
}
