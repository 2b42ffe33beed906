package com.pelnotro.android.module_main.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.io.File;
import java.util.Map;

/**
 * 首页逻辑契约
 */
public class MainContract {
    /**
     * MVP Model类接口
     */
    public interface MainModel extends Releasable {
        /**
         * 获取更新信息
         *
         * @param context  context
         * @param params   params
         * @param callback callback
         */
        void getVersionInfo(Context context, Map<String, String> params, HttpCallback<DataBean> callback);

        /**
         * 记录用户最新一次打开应用的时间
         *
         * @param context  context
         * @param params   params
         * @param callback callback
         */
        void modifyOpenTime(Context context, Map<String, String> params, HttpCallback<Object> callback);

        /**
         * 应用下载点击量统计
         *
         * @param context  context
         * @param params   params
         * @param callback callback
         */
        void reportDownloadPv(Context context, Map<String, String> params, HttpCallback<Object> callback);
    }

    /**
     * MVP View类接口
     */
    public interface MainView extends BaseView {
        /**
         * 版本信息回调
         *
         * @param data data
         */
        void onVersionInfo(DataBean data);

        /**
         * 记录用户最新一次打开应用的时间回调
         *
         * @param data data
         */
        void onModifyOpenTimeSuccess(Object data);

        /**
         * 下载进度
         *
         * @param progress progress
         */
        void onDownloadProgress(int progress);

        /**
         * 下载错误
         *
         * @param error error
         */
        void onDownloadError(String error);

        /**
         * 下载成功
         *
         * @param data data
         */
        void onDownloadSuccess(File data);

        /**
         * 点击量上报
         *
         * @param data data
         */
        void onReportSuccess(Object data);
    }

    /**
     * MVP Presenter类接口
     */
    public interface MainPresenter extends BaseMarker {
        /**
         * 检查app新版本信息
         *
         * @param params  params
         * @param context context
         */
        void checkVersion(Map<String, String> params, Context context);

        /**
         * 记录用户最新一次打开应用的时间
         *
         * @param params  params
         * @param context context
         */
        void modifyOpenTime(Map<String, String> params, Context context);

        /**
         * 应用下载点击量统计
         *
         * @param params  params
         * @param context context
         */
        void reportDownloadPv(Map<String, String> params, Context context);

        /**
         * 下载
         *
         * @param context context
         * @param url     url
         */
        void startDownload(Context context, String url);

        /**
         * 解除绑定下载服务
         *
         * @param context context
         */
        void unbindDownloadService(Context context);
    }
}
