/*
 * Share callback that, when a share reports success, posts a reward request for the logged-in
 * user. onResult reads the saved token through SpHelper. Only when a token exists does it send an
 * empty multipart POST to the configured base URL plus user/shareAndReward, with the token as a
 * header. Start, error and cancel events are ignored, and so is the content of the reply.
 */
package com.pelnotro.android.lib_common.listener;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class UmShareListener implements UMShareListener {

    private Context context;

    /**
     * Being protected, instances can only come from subclasses or from this package.
     */
    protected UmShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        String token = new SpHelper(context, "zjx_data").getString("token");
        if (!StringUtils2.isEmpty(token)) {
            OkHttpClient client = new OkHttpClient();
            MultipartBody.Builder build = new MultipartBody.Builder()
                    .addFormDataPart("", "")
                    .setType(MultipartBody.FORM);
            Request request = new Request.Builder()
                    .url(com.pelnotro.android.lib_common.http.HttpManager.getRequestConfig().getBaseUrl() + "user/shareAndReward")
                    .addHeader("token", token)
                    .post(build.build())
                    .build();
            // newBuilder derives a client from the one above with 30-second read, write and
            // connect timeouts, and only the derived client makes the call.
            OkHttpClient httpClient = client.newBuilder()
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .build();
            // enqueue runs the call on OkHttp's dispatcher threads, so onResult returns at once;
            // failures are dropped without a retry.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {

                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    LogUtils.debug("log", "成功");
                    // Closing the response releases its connection, which OkHttp requires even
                    // when the body is never read.
                    response.close();
                }
            });

        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

}
