/*
 * Fetches a dub part's detail and commits a recorded draft over HTTP, and drives an MP3 recorder
 * with a tick timer that enforces a length limit. startRecording sets up the shared recorder,
 * forwards its state, volume, error path and result file to one RecordCallback, and starts the
 * timer. stopRecording must follow to stop both, and it resets the tick count shared with the
 * timer. The two HTTP methods only relay the server's result or failure to their callbacks.
 */
package com.example.module_task.model;

import android.annotation.SuppressLint;

import com.example.module_task.contract.dubrecord.DubRecordApi;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.base.BaseReleasable;
import com.pelnotro.android.lib_common.config.GsonHolder;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;
import com.pelnotro.android.lib_common.http.request.MultipartRequest;
import com.pelnotro.android.lib_common.http.request.PostRequest;
import com.pelnotro.android.lib_common.listener.RecordCallback;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.RxTask;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.Map;

public class DubRecordModel extends BaseReleasable implements DubRecordApi {
    /**
     * Set by startRecording and cleared by stopRecording; the timer reads it to decide whether to
     * keep ticking.
     */
    private com.zlw.main.recorderlib.RecordManager recorder;
    private Disposable timerDisposable;
    /**
     * Counts timer ticks, not seconds: it rises by one per interval and goes back to 0 in
     * stopRecording.
     */
    private float recordedSeconds = 0;

    @Override
    public void fetchDubPartDetail(Map<String, String> params, final HttpCallback<DataBean> callback) {
        String json = GsonHolder.getGson().toJson(params);
        // Parameters go out as a Gson JSON body, and the DataBean or the failure is passed through
        // unchanged.
        new PostRequest("messageResource/chapterDubPartListByMessageResource").jsonBody(json)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void startRecording(final int maxRecordTime, long interval, final RecordCallback<File> callback) {
        // The instance comes from RecordManager.getInstance and is initialised with the
        // application context before the format is set to MP3 and recording starts.
        recorder = com.zlw.main.recorderlib.RecordManager.getInstance();
        recorder.init(BaseApplication.getIns(), false);
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);
        recorder.start();
        recorder.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState recordState) {
                callback.onStateChanged(recordState);
                LogUtils.error("words", "words:state:===>" + recordState);
            }

            @Override
            public void onError(String filePath) {
                callback.onFilePath(filePath);
            }
        });
        recorder.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int volume) {
                callback.onVolume(volume);
            }
        });
        recorder.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File file) {
                callback.onResult(file);
            }
        });
        // Ticks while recording and stops once the maximum recording time is reached.
        timerDisposable = RxTask.startInterval(interval, new RxTask.IntervalCallback() {

            @Override
            public Boolean shouldContinue() throws Exception {
                // Returns false once stopRecording has set recorder to null.
                return recorder != null;
            }

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick() {
                recordedSeconds++;
                callback.onAmplitude(recordedSeconds);
                // The limit in ticks is maxRecordTime times ticks per second, so an interval of
                // 100 ms with maxRecordTime 60 gives 60 * 10 = 600 ticks. The integer division
                // gives 0 for an interval above 1000 ms, and then the first tick already meets the
                // limit.
                if (recordedSeconds >= maxRecordTime * (1000L / interval)) {
                    callback.onDuration(maxRecordTime);
                    timerDisposable.dispose();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onFinish() {

            }

        });
    }

    @Override
    public void commitDraft(Map<String, String> params, File file, final HttpCallback<DataBean> callback) {
        // The draft goes in the multipart part named file, alongside the plain parameters.
        new MultipartRequest("messageResource/commitDraft")
                .addFile("file", file).addParams(params)
                .execute(new HttpCallback<DataBean>() {
                    @Override
                    public void onSuccess(DataBean data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void stopRecording(final RecordCallback<File> callback) {
        // The count is reset first so the next recording starts from zero. onStart is reported
        // only if a recorder was running, so a second call sends nothing.
        recordedSeconds = 0;
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
        if (recorder != null) {
            recorder.stop();
            recorder = null;
            callback.onStart();
        }
    }
}
