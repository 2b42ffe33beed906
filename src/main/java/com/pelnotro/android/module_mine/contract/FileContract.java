/*
 * Interfaces for a screen that checks versions, reads a window configuration and downloads a file.
 * Both model requests return a DataBean through HttpCallback, which by name reach showVersionInfo
 * and showWindowConfig. No model callback here feeds the view's other slots: an int progress, a
 * File and a message string.
 */
package com.pelnotro.android.module_mine.contract;

import android.content.Context;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.io.File;
import java.util.Map;

public class FileContract {

    public interface View2 extends BaseView {

        void showVersionInfo(DataBean bean);
        void showWindowConfig(DataBean bean);
        void showFile(File file);

        void updateDownloadProgress(int progress);
        void showMessage(String msg);
    }

    public interface Presenter extends BaseMarker {

        /**
         * Both forms yield a DataBean. The context-free form matches requestWindowConfig.
         */
        void requestWindowConfig(Map<String, String> map);
        void checkVersion(Map<String, String> map, Context context);

        /**
         * No Model method matches downloadFile or unbindDownloadService.
         */
        void downloadFile(Context context, String url);

        void unbindDownloadService(Context context);
    }

    public interface Model extends Releasable {

        void requestWindowConfig(Map<String, String> map, HttpCallback<DataBean> callback);
        /**
         * Unlike requestWindowConfig, this request needs a Context, which is placed before the
         * map.
         */
        void checkVersion(Context context, Map<String, String> map, HttpCallback<DataBean> callback);
    }
}
