/*
 * Acts as the static entry point of the HTTP layer. It keeps shared OkHttp, Retrofit and ApiCache
 * builders, creates one request object per HTTP method and forwards cancellation to
 * RequestLifecycleManager or ApiCache. All state is static and shared by every caller. Order
 * matters: init replaces builders only on its first effective call, and getOkHttpClient freezes
 * the OkHttp builder's settings on its first call. Configure the builders after init and before
 * the first client is requested.
 */
package com.pelnotro.android.lib_common.http;

import android.content.Context;

import com.pelnotro.android.lib_common.http.config.RequestConfig;
import com.pelnotro.android.lib_common.http.core.ApiCache;
import com.pelnotro.android.lib_common.http.core.RequestLifecycleManager;
import com.pelnotro.android.lib_common.http.interceptor.CipherInterceptor;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.http.request.CollectionRequest;
import com.pelnotro.android.lib_common.http.request.DeleteRequest;
import com.pelnotro.android.lib_common.http.request.DownloadRequest;
import com.pelnotro.android.lib_common.http.request.GetRequest;
import com.pelnotro.android.lib_common.http.request.HeadRequest;
import com.pelnotro.android.lib_common.http.request.OptionsRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.http.request.PutRequest;
import com.pelnotro.android.lib_common.http.request.ResultRequest;
import com.pelnotro.android.lib_common.http.request.UploadRequest;
import com.pelnotro.android.lib_common.utils.AppUtils;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 提供网络访问对象
 */
public class HttpManager {
    private static final RequestConfig requestConfig;
    private static Context appContext;
    /**
     * Settings added here reach only clients built afterwards. getOkHttpClient builds from this
     * builder just once.
     */
    private static OkHttpClient.Builder okHttpBuilder;
    private static Retrofit.Builder retrofitBuilder;
    private static ApiCache.Builder apiCacheBuilder;
    /**
     * Built lazily from okHttpBuilder on the first getOkHttpClient call and reused after that.
     */
    private static OkHttpClient okHttpClient;

    static {
        requestConfig = RequestConfig.getInstance();
    }

    public static RequestConfig getRequestConfig() {
        return requestConfig;
    }

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Runs its setup only while appContext is unset. Its first effective call creates fresh
        // builders, discarding any that the lazy getters had already created and configured. Later
        // calls, or a call made after getAppContext filled appContext, do nothing.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            okHttpBuilder = new OkHttpClient.Builder();
            retrofitBuilder = new Retrofit.Builder();
            apiCacheBuilder = new ApiCache.Builder(appContext);
        }
    }

    /**
     * 获取应用的Context
     */
    public static Context getAppContext() {
        if (appContext == null) {
            // Falls back to the AppUtils context when init has not run. Setting the field here
            // also makes any later init skip its setup.
            appContext = AppUtils.getContext();
        }
        return appContext;
    }

    /**
     * 获取okHttpBuilder对象
     */
    public static OkHttpClient.Builder getOkHttpBuilder() {
        if (okHttpBuilder == null) {
            okHttpBuilder = new OkHttpClient.Builder();
        }
        return okHttpBuilder;
    }

    /**
     * 获取retrofitBuilder对象
     */
    public static Retrofit.Builder getRetrofitBuilder() {
        if (retrofitBuilder == null) {
            retrofitBuilder = new Retrofit.Builder();
        }
        return retrofitBuilder;
    }

    /**
     * 获取apiCacheBuilder对象
     */
    public static ApiCache.Builder getApiCacheBuilder() {
        if (apiCacheBuilder == null) {
            // Uses the AppUtils context rather than appContext, because this getter can run before
            // init.
            apiCacheBuilder = new ApiCache.Builder(AppUtils.getContext());
        }
        return apiCacheBuilder;
    }

    /**
     * 获得OkHttpClient对象, 每次都获取同一对象
     */
    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // After the first call, later changes to the OkHttp builder do not affect the cached
            // client.
            okHttpClient = getOkHttpBuilder().build();
        }
        return okHttpClient;
    }

    /**
     * 获得组装过的ApiCache对象
     */
    public static ApiCache getApiCache() {
        // Calls build on the shared builder each time instead of keeping the result.
        return getApiCacheBuilder().build();
    }

    /**
     * 判断传入的请求对象实例是否为null
     */
    public static BaseRequest nonNullRequest(BaseRequest request) {
        if (request == null) {
            // A null request is replaced with a GET request for an empty URL, so this method never
            // returns null.
            request = new GetRequest("");
        }
        return request;
    }

    /**
     * 获取一个 CollectionRequest 对象
     */
    public static <T> CollectionRequest newCollection() {
        return new CollectionRequest();
    }

    /**
     * 获取一个 Get 请求对象
     *
     * @param url 请求地址
     */
    public static GetRequest newGet(String url) {
        return new GetRequest(url);
    }

    /**
     * 获取一个 Head 请求对象
     *
     * @param url 请求地址
     */
    public static HeadRequest newHead(String url) {
        return new HeadRequest(url);
    }

    /**
     * 获取一个 Put 请求对象
     */
    public static PutRequest newPut(String url) {
        return new PutRequest(url);
    }

    /**
     * 获取一个 Options 请求对象
     */
    public static OptionsRequest newOptions(String url) {
        return new OptionsRequest(url);
    }

    /**
     * 获取一个 Post 请求对象
     */
    public static PostRequest newPost(String url) {
        return new PostRequest(url);
    }

    /**
     * 获取一个 Delete 请求对象
     */
    public static DeleteRequest newDelete(String url) {
        return new DeleteRequest(url);
    }

    /**
     * 获取一个 Download 对象
     *
     * @param url 获取下载文件的Url
     */
    public static DownloadRequest newDownload(String url) {
        return new DownloadRequest(url);
    }

    public static ResultRequest newResult(String url) {
        return new ResultRequest(url);
    }

    /**
     * Same as the single-argument form, but also passes the given CipherInterceptor to the
     * ResultRequest.
     */
    public static ResultRequest newResult(String url, CipherInterceptor cipherInterceptor) {
        return new ResultRequest(url, cipherInterceptor);
    }

    /**
     * 获得一个 Upload 请求对象
     */
    public static UploadRequest newUpload(String url) {
        return new UploadRequest(url);
    }

    public static void addLifecycle(Object obj, Disposable disposable) {
        // Stores the disposable in RequestLifecycleManager keyed by obj. removeLifecycle with the
        // same obj passes that key to removeDisposable.
        RequestLifecycleManager.getInstance().addDisposable(obj, disposable);
    }

    public static void removeLifecycle(Object obj) {
        RequestLifecycleManager.getInstance().removeDisposable(obj);
    }

    /**
     * 取消当前APP所有的请求
     */
    public static void cancelAll() {
        RequestLifecycleManager.getInstance().cancelAll();
    }

    /**
     * 取消与tag相关的请求
     */
    public static void cancelTag(String tag) {
        // Unlike cancelAll, this goes through ApiCache.remove on a freshly built cache instead of
        // RequestLifecycleManager.
        getApiCache().remove(tag);
    }

    public static Disposable getDisposable() {
        return getApiCache().getDisposable();
    }
}
