/*
 * Declares three roles for word practice. The interface named View takes a callback with each
 * operation: loading words, recording, uploading a recording, and playing and stopping audio. The
 * presenter offers the same operations with no callbacks. WordPracticeContractView receives the
 * outcomes: the word list, the recorded file, recording progress, time-up and failure, the score
 * and player events.
 */
package com.pelnotro.android.module_words.contract;

import android.media.MediaPlayer;

import com.pelnotro.android.lib_common.base.BaseMarker;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.base.Releasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.listener.RecordCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 单词跟读 合约: the model (words, recorder, upload, player), the view, the presenter.
 */
public class WordPracticeContract {

    /**
     * Despite its name, this side does the work and reports back through HttpCallback or
     * RecordCallback rather than drawing anything.
     */
    public interface View extends Releasable {
        void loadWordUntilList(Map<String, String> params, HttpCallback<List<DataListBean>> httpCallback);

        void startRecording(int duration, long delay, RecordCallback<File> recordCallback);

        /**
         * Stopping reports through a callback of the same File type as startRecording.
         */
        void stopRecording(RecordCallback<File> recordCallback);

        void uploadRecordedWord(Map<String, String> params, File file, HttpCallback<DataBean> httpCallback);

        void playAudio(String path, RecordCallback<String> recordCallback);

        void stopAudio(RecordCallback<String> recordCallback);
    }

    public interface WordPracticeContractView extends BaseView {
        void showWordList(List<DataListBean> list);

        void onRecordFinished(File file);

        void onRecordProgress(float progress);

        void onRecordTimeUp(int time);

        void resetRecordView();

        void onRecordFail(String message);

        void onScoreResult(DataBean bean);

        /**
         * Both player events hand over the MediaPlayer itself.
         */
        void onPrepared(MediaPlayer mediaPlayer);

        void onCompletion(MediaPlayer mediaPlayer);

        void onStopPlay();
    }

    public interface WordPracticeContractPresenter extends BaseMarker {
        void loadWordUntilList(Map<String, String> params);

        void startRecording(int duration, long delayMills);

        void stopRecording();

        void uploadRecordedWord(Map<String, String> params, File audio);

        void playAudio(String audioPath);

        void stopAudio();
    }
}
