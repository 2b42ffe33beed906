/*
 * Passes the splash screen's three model calls to its view. Ad data, the downloaded splash picture
 * and user info each go to their own view callback; failures go to onFail or onSplashPicError.
 * Every callback first checks getView(), so results that arrive after the view detaches are
 * dropped.
 */
package com.pelnotro.android.module_main.presenter;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.module_main.contract.SplashContract;

import java.io.File;
import java.util.Map;

public class SplashPresenterImpl extends BasePresenter<SplashContract.SplashView> implements SplashContract.SplashPresenter {
    private SplashContract.SplashModel model;

    public SplashPresenterImpl(SplashContract.SplashModel model) {
        // The caller supplies the model, and every method calls it directly, so it must not be
        // null.
        this.model = model;
    }

    @Override
    public void loadAd(Map<String, String> params, Context context) {
        model.loadAd(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean bean) {
                if (getView() != null) {
                    getView().onAdLoaded(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    // Ad failures go to the view's shared onFail with the server's code and
                    // message.
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void downloadSplashPic(Map<String, String> params, Context context) {
        model.downloadSplashPic(context, params, new ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (getView() != null) {
                    getView().onSplashPicDownloaded(result);
                }
            }

            @Override
            public void onProgress(int progress) {
                // Download progress is only logged, at error level, and never shown in the view.
                LogUtils.error("splash:" + progress);
            }

            @Override
            public void onFailure(Exception exception) {
                // Picture failures carry the exception itself instead of a code and message, so
                // they go to onSplashPicError instead of onFail.
                if (getView() != null) {
                    getView().onSplashPicError(exception);
                }
            }
        });
    }

    @Override
    public void getUserInfo(Map<String, String> params, Context context) {
        model.getUserInfo(context, params, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean bean) {
                if (getView() != null) {
                    getView().onUserInfo(bean);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().onFail(code, msg);
                }
            }
        });
    }
}
