package com.pelnotro.android.module_study.contract;

import android.media.MediaPlayer;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.listener.RecordCallback;

import java.io.File;
import java.util.Map;

/**
 * Audio model calls report through RecordCallback, except uploadFile, which uses HttpCallback with
 * a DataBean result.
 */
public class AudioContract {

    public interface Model extends Releasable {

        void requestUrl(String key, RecordCallback<String> recordCallback);

        /**
         * The two requestDownload overloads differ only in position and buffer size. Both deliver
         * a File.
         */
        void requestDownload(int position, long bufferSize, RecordCallback<File> recordCallback);

        void uploadFile(Map<String, String> params, File file, HttpCallback<DataBean> httpCallback);

        void requestStream(RecordCallback<String> recordCallBack);
        void requestDownload(RecordCallback<File> recordCallback);
    }

    public interface View2 extends BaseView {

        void showInfo(DataBean mDataBean);

        void showFile(File file);

        /**
         * The view is handed the MediaPlayer itself when it is ready or stopped. Start and error
         * carry no player.
         */
        void onPlayerReady(MediaPlayer mediaPlayer);

        void showUrl(String url);

        void showVolume(float val);

        void showProgress(int position);

        void onPlayerStopped(MediaPlayer mediaPlayer);
        void onPlayerStarted();
        void onPlayerError();
    }

    public interface Presenter extends BaseMarker {

        void prepare();

        void upload(Map<String, String> params, File path);

        void play(String mUrl);
        /**
         * The position is an int and the duration a long. showProgress receives only an int
         * position.
         */
        void updateProgress(int positionMills, long dur);
        void release();
    }
}
