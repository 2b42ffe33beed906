/*
 * Records a voice clip as MP3 in a bottom-anchored dialog, then lets the user replay it, record
 * again, or pass the file path and duration to a SubmitNewTaskListener. Throttled click
 * subscriptions drive a four-value state field: a record-button click starts recording when idle,
 * stops it while recording, starts playback once recorded and stops playback while playing. The
 * recorder's result callback stores filePath and posts message 0X42, so DialogHandler starts
 * playback 200 ms later if the dialog is still showing. One-second RxTask intervals count
 * recording and playback seconds into lengthView, and dismiss disposes them and releases the
 * player. Only Builder.build() initializes the views; the public no-argument constructor sets
 * nothing.
 */
package com.example.module_task.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module_task.R;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.RxTask;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pl.droidsonroids.gif.GifDrawable;

public class SubmitNewTaskDialog {
    private static final String TAG = "SubmitNewTaskDialog";

    private Builder builder;
    private Context context;
    private Dialog dialog;
    private View rootView;

    private TextView titleView;
    private ImageView closeView;

    private TextView contentView;
    private ImageView recordButton;
    private TextView statusView;
    private TextView lengthView;
    private TextView reRecordView;
    private TextView completeView;
    private ImageView gifView;
    /**
     * Loaded once in initRecorder and started or stopped together with gifView's visibility during
     * recording and playback.
     */
    private GifDrawable gifDrawable;

    /**
     * Shared instance from RecordManager.getInstance(), initialized and switched to MP3 in
     * initRecorder each time a dialog is built.
     */
    private RecordManager recorder;
    /**
     * Interval that counts recording seconds; disposed at the 300-second cap, in its onFinish, or
     * by dismiss.
     */
    private Disposable recordTimer;
    /**
     * Interval that counts playback seconds; created in onPrepared, so it stays null until
     * playback has actually started.
     */
    private Disposable playTimer;

    /**
     * A new player is created for each playback and set back to null by stopPlayback or dismiss
     * after release.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Null until the recorder's result callback delivers a file; the re-record click deletes the
     * file and clears it again.
     */
    private String filePath;

    /* 状态 */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 1;
    public static final int STATE_RECORDED = 2;
    public static final int STATE_PLAYING = 3;

    /**
     * STATE_IDLE → STATE_RECORDING → STATE_RECORDED ⇄ STATE_PLAYING; only the re-record click
     * returns to STATE_IDLE.
     */
    private int state = STATE_IDLE;
    /**
     * Reset to 0 only by the re-record click, which is also the only path back to STATE_IDLE, so
     * each recording counts from 0.
     */
    private int recordSeconds = 0;
    /**
     * Reset to 0 by stopPlayback, so each replay counts again from the start.
     */
    private int playSeconds = 0;
    private int playDurationSeconds;

    /**
     * Created in initRecorder with the no-argument Handler constructor, so it runs on the Looper
     * of the thread that builds the dialog.
     */
    private DialogHandler handler;

    public SubmitNewTaskDialog() {
    }

    /**
     * Order matters: the content view must be set before bindViews, because its findViewById calls
     * search the dialog's content.
     */
    private SubmitNewTaskDialog(Builder builder) {
        this.builder = builder;
        this.context = builder.context;

        // 填充布局
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_submit_new_task, null);
        // The dialog style comes from the common library's resources, not from this module's R.
        dialog = new Dialog(context, com.pelnotro.android.lib_common.R.style.bottomDialogStyle);
        dialog.setContentView(rootView);

        // 初始化视图
        bindViews(dialog);

        dialog.setCanceledOnTouchOutside(false);
        // 设置窗口大小和位置
        Window window = dialog.getWindow();
        // Full width, content height and gravity BOTTOM; the modified attributes take effect only
        // through setAttributes.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * Collects the texts, visibility flags and icon used for the idle layout; the constructor
     * reads string resources, so the context must be non-null.
     */
    public static class Builder {
        private Context context;
        private SubmitNewTaskListener listener;
        private String zeroTimeText;
        private boolean showLength;
        private String contentText;
        private boolean showContent;
        private boolean showReRecord;
        private boolean showComplete;
        private String statusText;
        private int iconRes;

        public Builder(Context context) {
            this.context = context;
            // The close and complete click handlers call getListener() without a null check, so a
            // listener must be set before those buttons are clicked.
            this.listener = null;
            this.zeroTimeText = "0秒";
            this.showLength  = false;
            this.contentText = context.getResources().getString(R.string.click_record_time_long_text);
            this.showContent = true;
            this.showReRecord = false;
            this.showComplete = false;
            this.statusText = context.getResources().getString(R.string.click_start_record_text);
            this.iconRes = R.drawable.dialog_submit_new_task_record_voice_icon;
        }


        public SubmitNewTaskListener getListener() {
            return listener;
        }

        public Builder setListener(SubmitNewTaskListener listener) {
            this.listener = listener;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public int getIconRes() {
            return iconRes;
        }

        public Builder setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Only replaces the context used to build the dialog; contentText and statusText keep
         * their defaults, which were read from the constructor's context.
         */
        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SubmitNewTaskListener getDialogListener() {
            return listener;
        }

        /**
         * Writes the same field as setListener; either setter works.
         */
        public Builder setDialogListener(SubmitNewTaskListener listener) {
            this.listener = listener;
            return this;
        }

        public String getZeroTimeText() {
            return zeroTimeText;
        }

        public Builder setZeroTimeText(String zeroTimeText) {
            this.zeroTimeText = zeroTimeText;
            return this;
        }

        public boolean isShowLength() {
            return showLength;
        }

        public Builder setShowLength(boolean showLength) {
            this.showLength = showLength;
            return this;
        }

        public String getContentText() {
            return contentText;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public boolean isShowContent() {
            return showContent;
        }

        public Builder setShowContent(boolean showContent) {
            this.showContent = showContent;
            return this;
        }

        public boolean isShowReRecord() {
            return showReRecord;
        }

        public Builder setShowReRecord(boolean showReRecord) {
            this.showReRecord = showReRecord;
            return this;
        }

        public boolean isShowComplete() {
            return showComplete;
        }

        public Builder setShowComplete(boolean showComplete) {
            this.showComplete = showComplete;
            return this;
        }

        public String getStatusText() {
            return statusText;
        }

        public Builder setStatusText(String statusText) {
            this.statusText = statusText;
            return this;
        }

        /**
         * Each call inflates a new dialog and re-runs init on the shared recorder instance.
         */
        public SubmitNewTaskDialog build() {
            return new SubmitNewTaskDialog(this);
        }
    }


    /**
     * titleView and closeView are only looked up here; initRecorder runs after every lookup
     * because it configures the found views.
     */
    private void bindViews(Dialog dialog) {
        titleView = dialog.findViewById(R.id.dialog_submit_new_task_title);
        closeView = dialog.findViewById(R.id.dialog_submit_new_task_close);
        contentView = dialog.findViewById(R.id.dialog_submit_new_task_content);
        lengthView = dialog.findViewById(R.id.dialog_submit_new_task_length);

        recordButton = dialog.findViewById(R.id.dialog_submit_new_task_record_voice);
        statusView = dialog.findViewById(R.id.dialog_submit_new_task_status);
        reRecordView = dialog.findViewById(R.id.dialog_submit_new_task_re_record);
        completeView = dialog.findViewById(R.id.dialog_submit_new_task_complete);
        gifView = dialog.findViewById(R.id.dialog_submit_new_task_record_gif);

        initRecorder();
        bindClickListeners();
    }

    /**
     * Applies the Builder's texts, flags and icon to the idle layout. lengthView starts at
     * formatTime(0) even when it is hidden, so it is already set if it is shown later.
     */
    private void initRecorder() {
        handler = new DialogHandler(this);
        recorder = RecordManager.getInstance();
        recorder.init(BaseApplication.getIns(), false);
        recorder.changeFormat(RecordConfig.RecordFormat.MP3);

        contentView.setText(builder.getContentText());
        lengthView.setText(formatTime(0));
        contentView.setVisibility(builder.isShowContent() ? View.VISIBLE : View.GONE);
        lengthView.setVisibility(builder.isShowLength() ? View.VISIBLE : View.GONE);
        completeView.setVisibility(builder.isShowComplete() ? View.VISIBLE : View.GONE);
        reRecordView.setVisibility(builder.isShowReRecord() ? View.VISIBLE : View.GONE);
        statusView.setText(builder.getStatusText());
        recordButton.setImageResource(builder.getIconRes());

        // If the GIF resource cannot be read, the exception is printed and gifDrawable stays null.
        try {
            gifDrawable = new GifDrawable(context.getResources(),R.drawable.dialog_new_task_record_gif);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * throttleFirst of one second drops repeat clicks, so a quick double tap on the record button
     * cannot start and immediately stop a recording. The subscriptions are never stored or
     * disposed.
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        RxView.clicks(closeView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit click) throws Exception {
                        builder.getListener().onCloseClick(closeView);
                    }
                });

        RxView.clicks(recordButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit click) throws Exception {
                        // The state is set before stopRecording because that method leaves state
                        // unchanged.
                        if (state == STATE_IDLE) {
                            startRecording();
                        } else if (state == STATE_RECORDING) {
                            state = STATE_RECORDED;
                            stopRecording();
                        } else if (state == STATE_RECORDED) {
                            // Until the result callback has stored filePath, clicks in
                            // STATE_RECORDED do nothing.
                            if (!StringUtils2.isEmpty(filePath)) {
                                startPlayback(filePath);
                            }
                        } else if (state == STATE_PLAYING) {
                            stopPlayback();
                        }
                    }
                });

        RxView.clicks(reRecordView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit click) throws Exception {
                        // Re-record goes back to the idle flow. The counter and the visible
                        // controls are reset, and the previous file is deleted and filePath
                        // cleared.
                        state = STATE_IDLE;
                        recordButton.setImageResource(builder.getIconRes());
                        reRecordView.setVisibility(View.GONE);
                        completeView.setVisibility(View.GONE);
                        lengthView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                        statusView.setText(context.getResources().getString(R.string.click_start_record_text));
                        recordSeconds = 0;
                        //删除原有录音文件
                        if (!StringUtils2.isEmpty(filePath)) {
                            AppShareUtils.deleteFile(filePath);
                            filePath = null;
                        }
                    }
                });

        RxView.clicks(completeView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit click) throws Exception {
                        // A temporary player is prepared synchronously just to read the clip
                        // length. getDuration() is in milliseconds, so a 7.5-second clip is passed
                        // as 7500. The player is released in finally, even if the listener throws.
                        if (!StringUtils2.isEmpty(filePath)) {
                            MediaPlayer mediaPlayer = new MediaPlayer();
                            try {
                                mediaPlayer.setDataSource(filePath);
                                mediaPlayer.prepare();
                                builder.getListener().onCompleteClick(completeView, filePath, mediaPlayer.getDuration());
                            } finally {
                                mediaPlayer.release();
                            }
                        }
                    }
                });
    }

    /**
     * Switches the UI to recording, starts the GIF and the recorder, resets the displayed time,
     * starts the one-second counter, and then registers the state and result listeners.
     */
    private void startRecording() {
        state = STATE_RECORDING;

        // 更新UI
        statusView.setText(context.getResources().getString(R.string.click_stop_record_text));
        recordButton.setImageResource(R.drawable.dialog_submit_new_task_record_stop_icon);
        contentView.setVisibility(View.GONE);
        reRecordView.setVisibility(View.GONE);
        completeView.setVisibility(View.GONE);
        gifView.setVisibility(View.VISIBLE);
        lengthView.setVisibility(View.VISIBLE);

        // 开始播放 GIF
        gifDrawable.start();

        // 开始录音
        recorder.start();
        lengthView.setText(formatTime(0));

        startRecordTimer();


        recorder.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                LogUtils.error(TAG, "onStateChange :"+state.name());
            }

            @Override
            public void onError(String error) {
                LogUtils.error(TAG, "onError :"+error);
                // Recorder errors are only logged and shown as a toast; state and UI stay in
                // recording mode.
                ToastUtils.showShortToast(context, error);
            }
        });

        recorder.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File file) {
                // After a recording finishes, playback is not started here; message 0X42 is queued
                // so that DialogHandler starts it 200 ms later on its own thread.
                filePath = file.getAbsolutePath();
                if (!StringUtils2.isEmpty(filePath)) {
                    LogUtils.error(TAG, "路径是:"+filePath);
                    LogUtils.error(TAG, "录制成功");
                    if (!StringUtils2.isEmpty(filePath)) {
                        handler.sendEmptyMessageDelayed(0X42, 200);
                    }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }

        // 更新UI
        statusView.setText(context.getResources().getString(R.string.click_start_play_text));
        recordButton.setImageResource(R.drawable.dialog_submit_new_task_play_icon);
        contentView.setVisibility(View.GONE);
        reRecordView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);

        // 停止播放 GIF
        gifDrawable.stop();
    }

    /**
     * The player is prepared asynchronously. onPrepared starts the sound, shows elapsed/total and
     * starts the one-second counter. For a 7500 ms clip the total shows formatTime(7), because
     * integer division drops the remainder.
     */
    private void startPlayback(String filePath) {
        state = STATE_PLAYING;

        // 更新UI
        statusView.setText(context.getResources().getString(R.string.click_stop_listener_text));
        gifView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
        reRecordView.setVisibility(View.GONE);

        recordButton.setImageResource(R.drawable.dialog_submit_new_task_play_stop_icon);

        // 开始播放 GIF
        gifDrawable.start();


        // 开始播放录音
        mediaPlayer = new MediaPlayer();
        try {
            //播放前需重置
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Refers to the field rather than mp, so it targets whichever player the field
                    // holds when preparation completes.
                    mediaPlayer.start();
                    lengthView.setText(formatTime(playSeconds) + "/" + formatTime(mediaPlayer.getDuration() / 1000));

                    playTimer = RxTask.startInterval(1000L, new RxTask.IntervalCallback() {
                        @Override
                        public Boolean shouldContinue() throws Exception {
                            // Ticks continue only while a player exists and reports that it is
                            // playing; once stopPlayback sets the field to null, this returns
                            // false.
                            return mediaPlayer != null && mediaPlayer.isPlaying();
                        }

                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onTick() {
                            if(mediaPlayer!=null){
                                playSeconds++;
                                playDurationSeconds = mediaPlayer.getDuration() / 1000;
                                lengthView.setText(formatTime(playSeconds) + "/" + formatTime(playDurationSeconds));
                                //如果播放时长等于总时长 则提前结束计时器
                                if (playSeconds * 1000L >= mediaPlayer.getDuration()) {
                                    onFinish();
                                    playTimer.dispose();
                                }
                            }else {
                                playTimer.dispose();
                            }
                        }

                        @Override
                        public void onFinish() {
                            stopPlayback();
                            playTimer.dispose();
                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    });

                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
        }


        if (mediaPlayer != null) {
            // Natural end of the clip goes through the same stopPlayback path as a user stop.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                }
            });
        }


    }

    /**
     * Adds one second per 1000 ms tick while the recorder reports RECORDING, and shows the running
     * total in lengthView.
     */
    private void startRecordTimer() {
        recordTimer = RxTask.startInterval(1000L, new RxTask.IntervalCallback() {
            @Override
            public Boolean shouldContinue() throws Exception {
                return recorder != null && recorder.getState() == RecordHelper.RecordState.RECORDING;
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTick() {
                recordSeconds++;
                lengthView.setText(formatTime(recordSeconds));

                // 录音最长 300 秒
                if (recordSeconds >= 300) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.record_time_up_please_next_quick), 2000);
                    stopRecording();
                    recordTimer.dispose();
                }
            }

            @Override
            public void onFinish() {
                recordTimer.dispose();
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Every displayed time, whether a single counter or elapsed/total, goes through this one
     * formatter.
     */
    private String formatTime(int seconds) {
        return StringUtils.formatDuration(seconds);
    }

    @SuppressLint("SetTextI18n")
    private void stopPlayback() {
        // MediaPlayer 已释放或不在播放状态时 stop() 会抛出 IllegalStateException，在 catch 中释放并置空
        state = STATE_RECORDED;

        playSeconds = 0;
        try {
            if (mediaPlayer != null) {
                // The label is reset to zero over the clip's total before the player is released,
                // e.g. formatTime(0) + "/" + formatTime(7) for a 7500 ms clip.
                lengthView.setText(formatTime(0) + "/" + formatTime(mediaPlayer.getDuration() / 1000));
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Restores the recorded-state controls, so replay, re-record and complete are available
        // again.
        statusView.setText(context.getResources().getString(R.string.click_start_play_text));
        gifView.setVisibility(View.GONE);
        completeView.setVisibility(View.VISIBLE);
        reRecordView.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.dialog_submit_new_task_play_icon);

        gifDrawable.stop();
    }

    /**
     * DialogHandler checks this before starting delayed playback.
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * The recorder, timers, pending playback and player are released only when the dialog was
     * actually showing with a window; otherwise this call does nothing.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();

            // The recorder is stopped only while recording; in any other state it is idle or
            // already stopped.
            if (state == STATE_RECORDING && recorder != null) {
                recorder.stop();
            }
            if (recordTimer != null) {
                recordTimer.dispose();
            }
            if (playTimer != null) {
                playTimer.dispose();
            }
            // A 0X42 message still queued from a recording result is removed here, so playback
            // cannot start after the dialog closes.
            handler.removeMessages(0X42);

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * Handles only message 0X42, which starts playback of the current filePath if the dialog is
     * still reachable and showing.
     */
    static class DialogHandler extends Handler {
        /**
         * The weak reference keeps a queued message from holding the dialog object reachable.
         */
        WeakReference<SubmitNewTaskDialog> dialogRef;

        public DialogHandler(SubmitNewTaskDialog dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            SubmitNewTaskDialog dialog = dialogRef.get();

            switch (msg.what) {

                case 0X42:
                    // Both checks are needed: the dialog may have been collected, or it may be
                    // dismissed but not yet collected.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.startPlayback(dialog.filePath);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
