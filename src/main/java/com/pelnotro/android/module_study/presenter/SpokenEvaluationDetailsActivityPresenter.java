/*
 * Presenter for a spoken evaluation screen that bridges a SpeechPracticePresenter, created here,
 * to an AudioContract.View2. Recording and playback calls give the model a RecordCallback. Its
 * overridden hooks forward the recorded file, amplitude, duration, error path and player state to
 * the view. upload sends a recording with params and shows the returned score. Forwarding is
 * skipped when no view is attached, and getEvaluation reads a stored evaluation from the model
 * with no view involved.
 */
package com.pelnotro.android.module_study.presenter;

import android.content.Context;
import android.media.MediaPlayer;

import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.SpokenEvaluationBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.listener.RecordCallback;
import com.pelnotro.android.module_study.contract.AudioContract;
import com.pelnotro.android.module_study.impl.SpeechPracticePresenter;
import com.pelnotro.android.module_study.view.spoken.SpokenEvaluationDetailsActivity;

import java.io.File;
import java.util.Map;

public class SpokenEvaluationDetailsActivityPresenter extends BasePresenter<AudioContract.View2>
        implements AudioContract.Presenter {

    private SpeechPracticePresenter model;
    private Context context;
    private SpokenEvaluationDetailsActivity activity;

    /**
     * The context must be a SpokenEvaluationDetailsActivity. Any other Context makes the cast
     * throw ClassCastException before the model is created.
     */
    public SpokenEvaluationDetailsActivityPresenter(Context context) {
        this.activity = (SpokenEvaluationDetailsActivity) context;
        this.context = context;
        model = new SpeechPracticePresenter();
    }
    
    @Override
    public void startRecording(int duration, long interval) {
        // Only these four hooks reach the view. Any other RecordCallback hook keeps its base
        // behavior.
        model.startRecording(duration, interval, new RecordCallback<File>() {
            @Override
            public void onResult(File result) {
                if (getView() != null)
                    getView().onRecordFinished(result);
            }

            @Override
            public void onAmplitude(float amplitude) {
                if (getView() != null)
                    getView().showRecordProgress(amplitude);
            }

            @Override
            public void onDuration(int duration) {
                if (getView() != null)
                    getView().onRecordTimeUp(duration);
            }

            @Override
            public void onFilePath(String filePath) {
                // The super call keeps the base RecordCallback behavior before the path is
                // forwarded to onRecordError.
                super.onFilePath(filePath);
                if (getView() != null)
                    getView().onRecordError(filePath);
            }
        });
    }

    @Override
    public void stopRecording() {
        // The model confirms the stop through onStart, which this callback turns into
        // onRecordStopped.
        model.stopRecording(new RecordCallback<File>() {
            @Override
            public void onStart() {
                super.onStart();
                if (getView() != null)
                    getView().onRecordStopped();
            }
        });
    }

    @Override
    public void play(String url) {
        // Both playback hooks hand the model's MediaPlayer object itself to the view.
        model.playAudio(url, new RecordCallback<String>(){
            @Override
            public void onPlaybackStart(MediaPlayer result) {
                super.onPlaybackStart(result);
                if (getView() != null)
                    getView().onPlayerReady(result);
            }

            @Override
            public void onPlaybackStop(MediaPlayer result) {
                super.onPlaybackStop(result);
                if (getView() != null)
                    getView().onPlayerStopped(result);
            }
        });
    }

    @Override
    public void stopPlaying() {
        // Only onStop is overridden. The view gets onPlayerReleased when the model reports the
        // stop.
        model.stopPlaying(new RecordCallback<String>() {
            @Override
            public void onStop() {
                super.onStop();
                if (getView() != null)
                    getView().onPlayerReleased();
            }
        });
    }

    @Override
    public void upload(Map<String, String> map, File file) {
        // Uses the two-argument showProgress with a fixed message. Both callbacks dismiss it
        // before the score or the error reaches the view.
        if (getView() != null)
            getView().showProgress(false, "正在打分");
        model.uploadFile(map, file, new HttpCallback<DataBean>() {
            @Override
            public void onSuccess(DataBean dub_record_uploadFile_data) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().showScore(dub_record_uploadFile_data);
                }
            }

            @Override
            public void onFailure(int code, String desc) {
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().onFail(code, desc);
                }
            }
        });
    }

    /**
     * pos is passed straight to the model, so what an out-of-range index returns is up to
     * getSpokenEvaluation.
     */
    public SpokenEvaluationBean getEvaluation(int pos) {
        return model.getSpokenEvaluation(pos);
    }

}
