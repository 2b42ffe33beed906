/*
 * Backs word practice. It posts the unit list request, records the learner through RecordManager
 * in MP3, uploads a recording as a multipart request, and plays audio through one MediaPlayer at a
 * time. Results reach the caller only through the callbacks it passes in. A recording is timed by
 * an interval from startRecording until stopRecording, or until the tick count reaches the
 * requested duration; reaching it reports onDuration and ends only the timer. recorder,
 * recordTimer, recordSeconds and mediaPlayer persist between calls, so each start should be paired
 * with its stop.
 */
package com.pelnotro.android.module_words.presenter;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;

import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.listener.RecordCallback;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.RxTask;
import com.pelnotro.android.module_words.contract.WordPracticeContract;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class WordsRecordPresenter extends BaseReleasable implements WordPracticeContract.View {
    private Disposable recordTimer;
    private RecordManager recorder;
    /**
     * Counts timer ticks, not seconds. It carries over between recordings and is cleared only by
     * stopRecording.
     */
    private float recordSeconds = 0;
    private MediaPlayer mediaPlayer;

    @Override
    public void loadWordUntilList(Map<String, String> params, final HttpCallback<List<DataListBean>> httpCallback) {
        // Serializes params into a JSON body and hands the list or the failure code and message
        // unchanged to httpCallback.
        new PostRequest("english/englishWordUntilList").jsonBody(GsonHolder.getGson().toJson(params))
                .execute(new HttpCallback<List<DataListBean>>() {
                    @Override
                    public void onSuccess(List<DataListBean> dataListBeans) {
                        httpCallback.onSuccess(dataListBeans);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        httpCallback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void startRecording(final int duration,long delay,final RecordCallback<File> recordCallback) {
        recorder = RecordManager.getInstance();
        recorder.init(BaseApplication.getIns(), false);
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);
        recorder.start();
        recorder.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                recordCallback.onStateChanged(state);
                LogUtils.error("words", "words:state:===>" + state);
            }

            @Override
            public void onError(String filePath) {
                recordCallback.onFilePath(filePath);
            }
        });

        recorder.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File file) {
                recordCallback.onResult(file);
            }
        });

        // Tick every "delay" ms while recording; stop once "duration" seconds are reached
        recordTimer = RxTask.startInterval(delay, new RxTask.IntervalCallback() {
            @Override
            public Boolean shouldContinue() throws Exception {
                // Turns false once stopRecording has cleared recorder.
                return recorder != null;
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick() {
                // One tick per delay milliseconds; onAmplitude receives this running tick count,
                // not a measured level.
                recordSeconds++;

                recordCallback.onAmplitude(recordSeconds);
                // The threshold is duration times ticks per second, computed with integer
                // division. With duration 10 and delay 100 it is 10 * 10 = 100 ticks (10 s). With
                // delay 300 it is 10 * 3 = 30 ticks (about 9 s). A delay above 1000 makes it 0, so
                // the first tick ends it, and a delay of 0 throws ArithmeticException.
                if (recordSeconds >= duration * (1000L / delay)) {

                    recordCallback.onDuration(duration);
                    // Only the timer is disposed here; the recorder is left to stopRecording.
                    recordTimer.dispose();

                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onError(Throwable t) {

            }
        });

    }

    @Override
    public void stopRecording(RecordCallback<File> recordCallback) {
        // Reset first so the next startRecording counts from zero.
        recordSeconds=0;
        if (recordTimer != null) {
            recordTimer.dispose();
        }
        // recorder is nulled after stop, which also makes the timer's shouldContinue false. A
        // second call finds it null and reports nothing.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            recordCallback.onStart();
        }
    }

    @Override
    public void uploadRecordedWord(Map<String, String> params, File file, final HttpCallback<DataBean> httpCallback) {
        // Sends params plus the recorded file under the part name "file" with setTimeout(30), and
        // forwards the result unchanged.
        new MultipartRequest("english/recordStudyEnglishWord").addParams(params).setTimeout(30).addFile("file", file)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean dataBean) {
                        httpCallback.onSuccess(dataBean);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        httpCallback.onFailure(code,msg);
                    }
                });
    }

    @Override
    public void playAudio(String path, final RecordCallback<String> recordCallback) {
        // Only one player is kept, so any earlier one is released, ending its playback, before the
        // new one is made.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    recordCallback.onPlaybackStart(mediaPlayer);
                }
            });
            // Preparation is asynchronous; playback starts and onPlaybackStart fires only in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            // The failed player is released and the caller is told that playback stopped.
            e.printStackTrace();
            // The field is cleared before release so later calls never touch the released player;
            // the callback still receives that released instance.
            MediaPlayer failed = mediaPlayer;
            mediaPlayer = null;
            failed.release();
            recordCallback.onPlaybackStop(failed);
        }
        // Reached only when setup succeeded, because the catch block nulls the field.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    recordCallback.onPlaybackStop(mediaPlayer);
                    // Clears the field only if no later playAudio call has replaced this player,
                    // so a newer player is kept.
                    if (WordsRecordPresenter.this.mediaPlayer == mediaPlayer) {
                        WordsRecordPresenter.this.mediaPlayer = null;
                    }
                    mediaPlayer.release();
                }
            });
        }
    }

    @Override
    public void stopAudio(RecordCallback<String> recordCallback) {
        // onStop fires before the player is stopped and released; with no player, nothing is
        // reported.
        if (mediaPlayer != null) {
            recordCallback.onStop();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
    }
}
