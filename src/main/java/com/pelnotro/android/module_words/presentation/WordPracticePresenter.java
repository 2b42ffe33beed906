/*
 * Presenter for word practice that forwards every request to one WordsRecordPresenter and maps its
 * callbacks onto view methods. Loading the unit word list and uploading a recording for scoring
 * are network calls wrapped in showing and dismissing progress. Recording, stopping, playback and
 * stopping playback show no progress. Each overridden RecordCallback method calls one view method,
 * and callbacks that are not overridden keep RecordCallback's own behaviour. Every view call first
 * checks that a view is attached.
 */
package com.pelnotro.android.module_words.presentation;

import android.media.MediaPlayer;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.listener.RecordCallback;
import com.pelnotro.android.module_words.contract.WordPracticeContract;
import com.pelnotro.android.module_words.presenter.WordsRecordPresenter;

import java.io.File;
import java.util.List;
import java.util.Map;

public class WordPracticePresenter extends BasePresenter<WordPracticeContract.WordPracticeContractView>
        implements WordPracticeContract.WordPracticeContractPresenter {

    private WordsRecordPresenter model = new WordsRecordPresenter();

    @Override
    public void loadWordUntilList(Map<String, String> params) {
        if (getView() != null)
            getView().showProgress();
        // On success the list goes to showWordList after progress is hidden. On failure the code
        // and message go to onFail.
        model.loadWordUntilList(params, new HttpCallback<List<DataListBean>>() {
            @Override
            public void onSuccess(List<DataListBean> item) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showWordList(item);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    /**
     * duration and delayMills pass to the model unchanged. Results arrive over time through the
     * callback below.
     */
    @Override
    public void startRecording(int duration, long delayMills) {
        model.startRecording(duration, delayMills, new RecordCallback<File>() {
            @Override
            public void onResult(File result) {
                // The finished recording file goes to onRecordFinished.
                if (getView() != null)
                    getView().onRecordFinished(result);
            }

            @Override
            public void onAmplitude(float amplitude) {
                // Each amplitude value the model reports is passed to onRecordProgress.
                if (getView() != null)
                    getView().onRecordProgress(amplitude);
            }

            @Override
            public void onDuration(int duration) {
                if (getView() != null) {
                    // onDuration is delivered to the view as its time-up event, with the duration
                    // passed through.
                    getView().onRecordTimeUp(duration);
                }
            }

            @Override
            public void onFilePath(String filePath) {
                // The superclass handler runs first. Then the file path reported here is passed to
                // the view's onRecordFail.
                super.onFilePath(filePath);
                if (getView() != null) {
                    getView().onRecordFail(filePath);
                }
            }
        });
    }

    @Override
    public void stopRecording() {
        // Uses a separate callback in which only onStart is overridden; it resets the record view.
        model.stopRecording(new RecordCallback<File>() {
            @Override
            public void onStart() {
                super.onStart();
                if (getView() != null)
                    getView().resetRecordView();
            }
        });
    }

    @Override
    public void uploadRecordedWord(Map<String, String> params, File audio) {
        // Progress is shown with false and a scoring message. The score arrives in onScoreResult
        // as a DataBean.
        if (getView() != null)
            getView().showProgress(false, "正在打分");
        model.uploadRecordedWord(params, audio, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean result) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onScoreResult(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, msg);
                }
            }
        });
    }

    @Override
    public void playAudio(String audioPath) {
        // The MediaPlayer from the model is handed to the view: playback start maps to onPrepared
        // and playback stop to onCompletion, each after the superclass handler.
        model.playAudio(audioPath, new RecordCallback<String>() {
            @Override
            public void onPlaybackStart(MediaPlayer mediaPlayer) {
                super.onPlaybackStart(mediaPlayer);
                if (getView() != null)
                    getView().onPrepared(mediaPlayer);
            }

            @Override
            public void onPlaybackStop(MediaPlayer mediaPlayer) {
                super.onPlaybackStop(mediaPlayer);
                if (getView() != null)
                    getView().onCompletion(mediaPlayer);
            }
        });
    }

    @Override
    public void stopAudio() {
        // After the superclass onStop runs, the view is told through onStopPlay.
        model.stopAudio(new RecordCallback<String>() {
            @Override
            public void onStop() {
                super.onStop();
                if (getView() != null)
                    getView().onStopPlay();
            }
        });
    }
}
