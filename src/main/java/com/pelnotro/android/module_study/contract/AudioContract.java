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

        void playAudio(String url, RecordCallback<String> recordCallback);

        /**
         * startRecording takes the duration and the timer interval, stopRecording takes neither.
         * Both deliver a File.
         */
        void startRecording(int duration, long interval, RecordCallback<File> recordCallback);

        void uploadFile(Map<String, String> params, File file, HttpCallback<DataBean> httpCallback);

        void stopPlaying(RecordCallback<String> recordCallBack);
        void stopRecording(RecordCallback<File> recordCallback);
    }

    public interface View2 extends BaseView {

        void showScore(DataBean mDataBean);

        void onRecordFinished(File file);

        /**
         * The view is handed the MediaPlayer itself when it is ready or stopped. Record stop and
         * player release carry no player.
         */
        void onPlayerReady(MediaPlayer mediaPlayer);

        void onRecordError(String error);

        void showRecordProgress(float val);

        void onRecordTimeUp(int duration);

        void onPlayerStopped(MediaPlayer mediaPlayer);
        void onRecordStopped();
        void onPlayerReleased();
    }

    public interface Presenter extends BaseMarker {

        void stopRecording();

        void upload(Map<String, String> params, File path);

        void play(String mUrl);
        /**
         * The duration is an int and the interval a long. onRecordTimeUp receives only the int
         * duration.
         */
        void startRecording(int duration, long interval);
        void stopPlaying();
    }
}
