/*
 * Records speech as MP3 with RecordManager, counts recording time with an RxTask interval, plays
 * audio through a single MediaPlayer, and uploads practice files. startRecording sets up the
 * recorder and the timer together. stopRecording clears recorder, which the timer checks in
 * shouldContinue, and resets the tick count. playAudio and stopPlaying share the mediaPlayer
 * field, so new playback first releases the old player. getSpokenEvaluation reads a stored
 * evaluation from the local database.
 */
package com.pelnotro.android.module_study.impl;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.SpokenEvaluationBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.listener.RecordCallback;
import com.pelnotro.android.lib_common.utils.RxTask;
import com.pelnotro.android.module_study.contract.AudioContract;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import io.reactivex.disposables.Disposable;

public class SpeechPracticePresenter extends BaseReleasable implements AudioContract.Model {

    //录音机
    private RecordManager recorder;
    /**
     * Set by startRecording(duration, interval, callback) and disposed from its own tick when the
     * limit is reached, or in onFinish.
     */
    private Disposable timerDisposable;
    /**
     * Counts timer ticks, not seconds: it rises by one per interval. It is reset only in
     * stopRecording, so a second startRecording without a stop continues from the old count.
     */
    private float recordSeconds = 0;
    /**
     * Holds at most one player: playAudio releases any previous player before creating a new one,
     * and stopPlaying releases the player and clears the field.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Each call fetches the RecordManager singleton again, initialises it with the application,
     * switches it to MP3 and starts recording, and only then attaches the state and result
     * listeners.
     */
    @Override
    public void startRecording(final int duration, long interval, final RecordCallback<File> callback) {
        //录音机设置
        recorder = RecordManager.getInstance();
        recorder.init(BaseApplication.getIns(), false);
        //录音配置
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);
        //录音引擎
        recorder.start();
        //录音监听
        recorder.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                //状态监听
                callback.onStateChanged(state);
            }

            @Override
            public void onError(String filePath) {
                //录音路径
                callback
                        .onFilePath(filePath);
            }
        });
        //录音结果
        recorder.setRecordResultListener(new RecordResultListener() {

            @Override
            public void onResult(File file) {
                //产生文件监听
                callback
                        .onResult(file);

            }
        });
//        播放或录音倒计时
        timerDisposable
                = RxTask.startInterval(interval, new RxTask.IntervalCallback() {
            @Override
            public Boolean shouldContinue() throws Exception {
                // Becomes false once stopRecording sets recorder to null.
                return recorder != null;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick() {
                recordSeconds++;
                callback.onAmplitude(recordSeconds);
                // When the limit is reached, the caller gets onDuration with the full duration and
                // the timer is disposed from inside its own tick. The recorder is not stopped
                // here; that happens in stopRecording.
                if (recordSeconds >= duration * (1000L / interval)) {
                    callback.onDuration(duration);
                    timerDisposable.dispose();
                }
            }

            @Override
            public void onFinish() {
                timerDisposable.dispose();
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }


    /**
     * Only when a recording is active does this stop the recorder, drop the reference and call
     * onStart. The tick count is reset in every case.
     */
    @Override
    public void stopRecording(RecordCallback<File> callback) {
        //结束录音
        recordSeconds = 0;
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            callback.onStart();
        }
    }

    @Override
    public void playAudio(String url, RecordCallback<String> callback) {
        // Releases any player left from an earlier call, so only one player is held at a time.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            //播放的音频文件
            mediaPlayer.setDataSource(url);
            // Playback starts only when asynchronous preparation finishes: the listener starts the
            // player and then reports it through onPlaybackStart.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    callback.onPlaybackStart(player);
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            // The failed player is released and the callback is told that playback stopped.
            e.printStackTrace();
            MediaPlayer failed = mediaPlayer;
            mediaPlayer = null;
            failed.release();
            callback.onPlaybackStop(failed);
        }
        // The completion listener is attached only when setup did not throw, because the catch
        // leaves mediaPlayer null.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    callback.onPlaybackStop(mediaPlayer);
                }
            });
        }
    }

    @Override
    public void stopPlaying(RecordCallback<String> callback) {
        //结束播放
        if (mediaPlayer != null) {
            // Sends onStop before the player is stopped. stop throws IllegalStateException in
            // states where stopping is not allowed, and the catch lets release still run.
            callback.onStop();
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    /**
     * Sets a timeout of 30 for this upload only, puts the file in the part named file, and posts
     * to practice/commitPractice.
     */
    @Override
    public void uploadFile(Map<String, String> params, File file, final HttpCallback<DataBean> callback) {
        new MultipartRequest("practice/commitPractice")
                .addParams(params).setTimeout(30).addFile("file", file)
                .execute(new HttpCallback<DataBean>() {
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

    /**
     * Loads every SpokenEvaluationBean row and takes the one at position in query order. A
     * position outside the list makes List.get throw IndexOutOfBoundsException.
     */
    public SpokenEvaluationBean getSpokenEvaluation(int position){
        return AppDataManager.getInstance().getDatabase().getSpokenEvaluationBeanDao()
                .queryBuilder().build().list().get(position);
    }

}
