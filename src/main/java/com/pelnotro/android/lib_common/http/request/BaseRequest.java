/*
 * Base of every request type. execute runs client, then buildRequest, then parse on an io thread
 * for each call. buildRequest joins the url to the config's base url and adds the config's
 * headers, and parse reads the JSON envelope. deliver then reports the result on the main thread:
 * code 1000 leads to onSuccess with data converted to the callback's type, and anything else to
 * onFailure. Subclasses set body, or override client, buildRequest or parse.
 */
package com.pelnotro.android.lib_common.http.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.config.NetworkConfig;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.config.RequestConfig;

import java.io.IOException;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.HttpMethod;

/**
 * 请求基类：拼接主机地址与公共请求头，在 io 线程执行，结果回到主线程。
 * 服务端返回 {"code":1000,"message":"","data":{}}，code 为 1000 时按回调的类型解析 data。
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {
    /**
     * The envelope code that means success; parse overrides that build their own envelope put it
     * there.
     */
    public static final int CODE_SUCCESS = 1000;

    protected final String url;
    private final String method;
    protected RequestBody body;

    protected BaseRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /**
     * A fresh client is derived on each call, so adding interceptors never alters the shared
     * client; the config's application interceptors are added, then its network interceptors.
     */
    protected OkHttpClient client() {
        OkHttpClient.Builder builder = HttpManager.getOkHttpClient().newBuilder();
        RequestConfig config = HttpManager.getRequestConfig();
        for (Interceptor interceptor : config.getInterceptors()) {
            builder.addInterceptor(interceptor);
        }
        for (Interceptor interceptor : config.getNetworkInterceptors()) {
            builder.addNetworkInterceptor(interceptor);
        }
        return builder.build();
    }

    /**
     * A url that starts with http is used as it is; any other is put after the base url.
     */
    protected Request buildRequest() {
        RequestConfig config = HttpManager.getRequestConfig();
        String fullUrl = url.startsWith("http") ? url : config.getBaseUrl() + url;
        // OkHttp's Request.Builder rejects a null body for methods that require one, such as POST
        // and PUT, so an empty body is supplied in its place.
        RequestBody requestBody = body == null && HttpMethod.requiresRequestBody(method)
                ? RequestBody.create(null, new byte[0]) : body;
        Request.Builder builder = new Request.Builder().url(fullUrl).method(method, requestBody);
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            // Headers with a null value are skipped. header() replaces any earlier value of the
            // same name.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return builder.build();
    }

    /**
     * 执行请求。网络或解析出错时回调 onFailure(NetworkConfig.INVALID_ID, 错误信息)。
     */
    public <T> Disposable execute(final HttpCallback<T> callback) {
        return Observable.fromCallable(() -> {
            try (Response response = client().newCall(buildRequest()).execute()) {
                // A non-2xx reply or a missing body becomes an IOException, so the callback
                // receives INVALID_ID with a message such as "HTTP 404". The try block closes the
                // response after parse.
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                return parse(response);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> deliver(result, callback),
                        error -> callback.onFailure(NetworkConfig.INVALID_ID, String.valueOf(error.getMessage())));
    }

    /**
     * Reads the reply's envelope from its JSON body.
     */
    protected JSONObject parse(Response response) throws IOException {
        return JSON.parseObject(response.body().string());
    }

    private static <T> void deliver(JSONObject result, HttpCallback<T> callback) {
        int code = result.getIntValue("code");
        if (code != CODE_SUCCESS) {
            callback.onFailure(code, result.getString("message"));
            return;
        }
        T data;
        try {
            // A data value that can't be converted to the callback's type is reported as a failure
            // with INVALID_ID instead of reaching onSuccess.
            data = result.getObject("data", callback.getDataType());
        } catch (RuntimeException e) {
            callback.onFailure(NetworkConfig.INVALID_ID, e.getMessage());
            return;
        }
        callback.onSuccess(data);
    }
}
