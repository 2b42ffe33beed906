/*
 * Holds one shared, process-wide request setup: the base URL, the common headers and two
 * interceptor lists, one for application interceptors and one for network interceptors. The
 * setters chain on the singleton, and the getters hand back the live objects, so later changes
 * show up for whatever reads them next.
 */
package com.pelnotro.android.lib_common.http.config;

import com.pelnotro.android.lib_common.config.NetworkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

/**
 * 全局请求配置：主机地址、公共请求头和拦截器，每次请求时读取
 */
public class RequestConfig {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final RequestConfig INSTANCE = new RequestConfig();

    /**
     * Starts at NetworkConfig.BASE_URL until setBaseUrl replaces it.
     */
    private String baseUrl = NetworkConfig.BASE_URL;
    private Map<String, String> headers = new HashMap<>();
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();

    private RequestConfig() {
    }

    public static RequestConfig getInstance() {
        return INSTANCE;
    }

    public RequestConfig setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Replaces all common headers; a null map clears them.
     */
    public RequestConfig setHeaders(Map<String, String> headers) {
        // A non-null map is stored as given rather than copied, so the caller's later edits to it
        // change the headers.
        this.headers = headers == null ? new HashMap<String, String>() : headers;
        return this;
    }

    public Map<String, String> getHeaders() {
        // Returns the stored map itself, not a copy.
        return headers;
    }

    /**
     * Interceptors are kept in the order they were added, with no check for duplicates or nulls.
     */
    public RequestConfig addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public RequestConfig addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        return this;
    }

    /**
     * Returns the live list, so adding to it also adds to the configuration.
     */
    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public List<Interceptor> getNetworkInterceptors() {
        return networkInterceptors;
    }
}
