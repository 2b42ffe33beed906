package com.pelnotro.android.module_main.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.callback.ProgressCallback;

import java.io.File;
import java.util.Map;

/**
 * 开屏页面逻辑契约
 */
public class SplashContract {
    /**
     * MVP Model类接口
     */
    public interface SplashModel extends Releasable {
        /**
         * 广告
         */
        void loadAd(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * 下载开屏图片
         *
         * @param context  context
         * @param params   params
         * @param callback callback
         */
        void downloadSplashPic(Context context, Map<String, String> params, ProgressCallback<File> callback);

        /**
         * 用户信息
         *
         * @param context  context
         * @param params   params
         * @param callback callback
         */
        void getUserInfo(Context context, Map<String, String> params, HttpCallback<DataBean> callback);
    }

    /**
     * MVP View类接口
     */
    public interface SplashView extends BaseView {
        /**
         * 广告加载数据返回
         *
         * @param data bean
         */
        void onAdLoaded(DataBean data);

        /**
         * 开屏图片下载成功
         *
         * @param file file
         */
        void onSplashPicDownloaded(File file);

        /**
         * 开屏图片下载错误
         *
         * @param e e
         */
        void onSplashPicError(Exception e);

        /**
         * UserInfo
         *
         * @param data data
         */
        void onUserInfo(DataBean data);
    }

    /**
     * MVP Presenter类接口
     */
    public interface SplashPresenter extends BaseMarker {
        /**
         * 广告加载
         *
         * @param params  params
         * @param context context
         */
        void loadAd(Map<String, String> params, Context context);

        /**
         * 下载开屏接口
         *
         * @param params  params
         * @param context context
         */
        void downloadSplashPic(Map<String, String> params, Context context);

        /**
         * 用户信息
         *
         * @param params  params
         * @param context context
         */
        void getUserInfo(Map<String, String> params, Context context);
    }
}
