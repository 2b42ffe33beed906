/*
 * Loads data for the splash screen. The ad and user-info calls post the params as JSON and pass
 * the result to the callback. The splash picture is downloaded through the shared DownloadUtils
 * instance into AppConstants.SPLASH_DOWNLOAD_PATH, with progress reported as it goes. On each
 * progress event the download checks the hosting activity and the current thread, and stops
 * forwarding once either is gone.
 */
package com.pelnotro.android.module_main.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.utils.DownloadUtils;
import com.pelnotro.android.module_main.contract.SplashContract;
import com.pelnotro.android.module_main.view.SplashActivity;

import java.io.File;
import java.util.Map;

public class SplashModelImpl extends BaseReleasable implements SplashContract.SplashModel {
    @Override
    public void loadAd(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        String json = JSONObject.toJSONString(params);
        new PostRequest("home/ad").jsonBody(json).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean bean) {
                callback.onSuccess(bean);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    @Override
    public void downloadSplashPic(Context context, Map<String, String> params, ProgressCallback<File> callback) {
        // The url is read only from the "splash_pic_url" key; if the key is missing, null is
        // passed to the download and its params.
        String url = params.get("splash_pic_url");
        DownloadUtils.getInstance().download(url, AppConstants.SPLASH_DOWNLOAD_PATH, DownloadUtils.createParams("splash_pic_url", url), new DownloadUtils.DownloadCallback() {
            @Override
            public void onSuccess(File result) {
                callback.onSuccess(result);
            }

            @Override
            public void onProgress(int progress) {
                // The context must be a SplashActivity or this cast throws. Thread.interrupted
                // also clears the thread's interrupt flag, so each interrupt is seen only once
                // here.
                if (!((SplashActivity) context).isDestroyed() && !Thread.interrupted()) {
                    callback.onProgress(progress);
                } else {
                    // Cancels through the shared DownloadUtils instance; the progress event that
                    // triggered this is not forwarded.
                    DownloadUtils.getInstance().cancel();
                }
            }

            @Override
            public void onFailure(Exception exception) {
                callback.onFailure(exception);
            }
        });
    }

    @Override
    public void getUserInfo(Context context, Map<String, String> params, HttpCallback<DataBean> callback) {
        // This call is the only one here that turns the params into JSON with Gson from GsonHolder
        // instead of fastjson.
        new PostRequest("user/getUserInfo").jsonBody(GsonHolder.getGson().toJson(params)).execute(new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
