/*
 * Runs a recording assessment screen split into parts. Once RECORD_AUDIO is granted, it loads the
 * task detail for the intent's message id and lists the parts. For each part the user plays the
 * reference audio, records an attempt, replays it and submits it for scoring. The presenter does
 * the loading, recording and scoring, and reports back through the ScoreView callbacks such as
 * showDubReport, onRecordSaved, onVolumeChanged, onRecordTimeUp and onScoringFinished. Click
 * handlers, playback code and the scoring callback all read and move currentPartIndex, and they
 * share recordedPaths and the isRecording and isLastPart flags. Scores already present when the
 * list is first shown decide which part to resume at, and submitting the last part opens the
 * report screen.
 */
package com.example.module_task.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.adapter.TaskAssessmentAdapter;
import com.example.module_task.contract.score.ScoreView;
import com.example.module_task.presenter.ScorePresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.ChapterDubPartListBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.TimerDialogFragment;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CenterLayoutManager;
import com.pelnotro.android.lib_common.widget.wave.WaveLineView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;
import pl.droidsonroids.gif.GifDrawable;

/**
 * The RuntimePermissions annotation and the NeedsPermission, OnShowRationale, OnPermissionDenied
 * and OnNeverAskAgain methods below make up the RECORD_AUDIO flow. TaskAssessmentPermissionHelper
 * is what this class calls to start a request and to pass on the system result.
 */
@RuntimePermissions
public class TaskAssessmentActivity extends BaseActivity implements ScoreView {
    /**
     * Both sample defaults go to the presenter's startRecording, the count as an int and the limit
     * widened to long. What they do is decided there.
     */
    public static final int DEFAULT_SAMPLE_LIMIT = 100;
    public static final int DEFAULT_SAMPLE_COUNT = 60;
    private static final String LOG_TAG = "TaskAssessmentActivity";
    private NormalChangeBtnAlertDialog unsubmittedDialog;
    private AlertDialog permissionDeniedDialog;
    private AlertDialog neverAskAgainDialog;
    private AlertDialog rationaleDialog;
    private ImageView backIcon;
    private RecyclerView taskRecyclerView;
    private TextView replayText;
    private ImageView replayIcon;
    private LinearLayout replayLayout;
    private TextView recordingText;
    private ImageView recordingIcon;
    private TextView nextText;
    private ImageView nextIcon;
    private LinearLayout nextLayout;
    private TextView titleText;
    /**
     * Message id from the launching intent, 0 when the extra is absent. It is sent with the detail
     * request and passed on to the report screen.
     */
    private int messageId;
    /**
     * Set true only inside the wave view's posted runnable that starts recording. It is cleared
     * only in onRecordSaved, when a non-empty path arrives. While true, it blocks both exit paths
     * and makes the list overlay ignore taps.
     */
    private boolean isRecording;
    /**
     * Index into partList of the part being worked on. Recordings are stored under it and
     * submissions read it. togglePlayback overwrites it with whatever position it plays, and
     * onScoringFinished advances it by one.
     */
    private int currentPartIndex;
    /**
     * Millisecond timestamps used to debounce start against stop. Each button compares its own
     * click time with the other button's last time and ignores the click if they are under 1000 ms
     * apart.
     */
    private long lastStartTime;
    private long lastStopTime;
    private LinearLayout recordButtonLayout;
    private LinearLayout touchOverlayLayout;
    private ConstraintLayout bottomLayout;
    private ConstraintLayout recordingLayout;
    /**
     * Animated replay icon. It is stopped right after loading so it stays still until a recording
     * replay starts it.
     */
    private GifDrawable replayGifDrawable;
    /**
     * True when the current part is the final one. It turns the next button into the
     * end-of-recording button, and submitRecording then sends 1 as the last flag.
     */
    private boolean isLastPart;
    private TaskAssessmentAdapter partAdapter;
    private CenterLayoutManager layoutManager;
    /**
     * Recorded file paths keyed by part index. Recording the same part again replaces its entry. A
     * non-empty map makes leaving, before anything has been scored, show the unsubmitted warning.
     */
    Map<Integer, String> recordedPaths = new LinkedHashMap<>();
    //录音分数返回条目
    private List<ChapterDubPartListBean> partList;
    /**
     * Scores of the parts whose score is not -1, rebuilt in restoreScoredProgress. Its size is
     * used as the index of the first part still to do.
     */
    private List<Integer> scoaList;
    /**
     * Reused intent. Its target class and message id are filled in only when the last part's score
     * comes back.
     */
    private Intent reportIntent;
    /**
     * Preferences file "taskDialog". Its "zjx_time_dialog" flag decides whether the next record
     * tap shows the countdown dialog first.
     */
    private SpHelper preferenceHelper;
    private WaveLineView waveLineView;
    /**
     * One player shared by reference audio and recording replay. It is released and set to null on
     * stop, completion, setup failure, pause and destroy, and recreated when next needed.
     */
    private MediaPlayer mediaPlayer;
    private Runnable progressRunnable;
    /**
     * Created by startProgressUpdates the first time reference audio plays. While it is null,
     * stopPlayback skips resetting the adapter row.
     */
    private Handler progressHandler;
    private boolean isScoringFinished = false; // 标记是否完成打分
    /**
     * Held in a field so its own button listener can dismiss it. A new dialog is built on each
     * exit attempt.
     */
    private NormalChangeBtnAlertDialog keepRecordDialog;

    @Override
    protected BasePresenter createPresenter() {
        return createTaskPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_assessment;
    }

    protected ScorePresenter createTaskPresenter() {
        return new ScorePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        messageId = getIntent().getIntExtra("messageId", 0);
        // Order matters here: bindClickListeners and initData both use the views bound by
        // bindViews.
        bindViews();
        bindClickListeners();
        initData();
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.task_assessment_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void initData() {
        reportIntent = new Intent();
        preferenceHelper = new SpHelper(mContext, "taskDialog");
        // Arms the one-time countdown for this session's first recording, as the other recording screens do.
        preferenceHelper.putBoolean("zjx_time_dialog", true);
        titleText.setText(mContext.getResources().getString(R.string.task_assessment_text));
        // The detail load waits for RECORD_AUDIO. It is issued from startRecordWithPermission, the
        // NeedsPermission method, not from here, so no parts are listed until recording is
        // allowed.
        TaskAssessmentPermissionHelper.requestAudio(this);
    }

    /**
     * Sends messageId as a string form field to the presenter's detail load. showDubReport is the
     * view callback that takes the task data and builds the list.
     */
    private void requestTaskDetail(){
        Map<String, String> map = new HashMap<>();
        map.put("messageId", String.valueOf(messageId));
        ((ScorePresenter) presenter).loadScoreDetail(map);
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // Every button stream is throttled to one click per second, on top of any guard inside its
        // handler. The back icon applies the same exit rules as the hardware back key in
        // onKeyDown.
        RxView.clicks(backIcon)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (blockIfRecording(R.string.to_dub_wating_text)) {
                            return;
                        }
                        // isScoringFinished turns true once any part is scored in this session,
                        // and from then on leaving asks about keeping the record. Before that,
                        // only stored recordings trigger the unsubmitted warning; with none, the
                        // screen simply closes.
                        if(isScoringFinished){
                            showKeepRecordDialog();
                        }else {
                            //这里要做未提交的暂不存储提示
                            if (recordedPaths != null && recordedPaths.size() > 0) {
                                showUnsubmittedDialog();
                            } else {
                                finish();
                            }
                        }
                    }
                });
        RxView.clicks(recordButtonLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Recording is refused while offline, with a toast and no state change.
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.lib_common.R.string.current_network_not_good_text));
                            return;
                        }
                        //点击录音的时候首先停止播放
                        stopPlayback();
                        // Example: a stop tap at 5000 ms followed by a record tap at 5600 ms gives
                        // 600 < 1000, so the tap is only logged.
                        lastStartTime = System.currentTimeMillis();
                        //防抖动
                        if ((lastStartTime - lastStopTime) < 1000) {
                            LogUtils.error(LOG_TAG, "操作太频繁了，请稍后再试");
                            return;
                        }
                        //点击开始录音的时候先进行录音倒计时
                        if (preferenceHelper.getBoolean("zjx_time_dialog", false)) {
                            // When the flag is set, recording starts from the countdown's finish
                            // callback instead of at once. The flag is cleared right away, so
                            // later taps in this session skip the countdown.
                            TimerDialogFragment dialogFragment = TimerDialogFragment.newInstance();
                            dialogFragment.show(getSupportFragmentManager(), "timer");
                            dialogFragment.setListener(new TimerDialogFragment.OnTimerFinishListener() {
                                @Override
                                public void onTimerFinish() {
                                    startRecording();
                                }
                            });
                            preferenceHelper.putBoolean("zjx_time_dialog", false);
                        } else {
                            startRecording();
                        }
                    }
                });
        RxView.clicks(recordingLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Mirrors the start debounce. A stop tap under 1000 ms after the last
                        // start tap is ignored, so the recording keeps running.
                        lastStopTime = System.currentTimeMillis();
                        if ((lastStopTime - lastStartTime) < 1000) {
                            LogUtils.error(LOG_TAG, "操作太频繁了，请稍后再试");
                            return;
                        }
                        //录音停止
                        stopRecording();
                    }
                });
        RxView.clicks(replayLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // stopPlayback has just released the player, so togglePlayback always
                        // finds it idle and starts the replay instead of toggling it off.
                        stopPlayback();
                        try {
                            // Replays the recording stored for the current part. If none is
                            // stored, the tap does nothing.
                            String path = recordedPaths.get(currentPartIndex);
                            if (!StringUtils2.isEmpty(path)) {
                                togglePlayback(path, currentPartIndex, true);
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                });
        RxView.clicks(nextLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        if (!NetworkUtils.isConnected()) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
                            return;
                        }
                        // ClickGuard adds its own fast-click check on top of the one-second
                        // throttle.
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        String path = recordedPaths.get(currentPartIndex);
                        // No path for the current part means nothing was saved. Replay and next
                        // are both hidden, so the part has to be recorded again.
                        if (StringUtils2.isEmpty(path)) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.no_sound_detected_please_re_record_text));
                            replayLayout.setVisibility(View.GONE);
                            nextLayout.setVisibility(View.GONE);
                            return;
                        }
                        if (!StringUtils2.isEmpty(partList)) {
                            ChapterDubPartListBean bean = partList.get(currentPartIndex);
                            // Submits the current part with last flag 1 when isLastPart is set,
                            // otherwise 0. The scored result is handled in onScoringFinished.
                            submitRecording(path, bean, isLastPart ? 1 : 0);
                        }
                    }
                });
    }

    //录音准备
    private void startRecording() {
        // Shows the recording panel and hides the bottom buttons. The recording itself starts in a
        // runnable posted to the wave view's queue, so it runs after the visibility change. If
        // recordingLayout or waveLineView is null, neither isRecording nor the presenter recording
        // is turned on.
        if (recordingLayout != null) {
            recordingLayout.setVisibility(View.VISIBLE);
            if (waveLineView != null) {
                waveLineView.setVisibility(View.VISIBLE);
                waveLineView.post(new Runnable() {
                    @Override
                    public void run() {
                        waveLineView.startAnim();
                        isRecording = true;
                        startVolumeMonitoring();
                    }
                });
            }
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    //录音停止
    private void stopRecording() {
        // Undoes startRecording on screen and stops the presenter's capture, but leaves
        // isRecording set. onRecordSaved clears it once the file path comes back.
        if (recordingLayout != null) {
            recordingLayout.setVisibility(View.GONE);
            if (waveLineView != null) {
                waveLineView.stopAnim();
                waveLineView.setVisibility(View.GONE);
                stopVolumeMonitoring();
            }
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recording is driven through the presenter using the two sample defaults. The presenter's
     * stopRecording is its counterpart: stopRecording, onPause and onDestroy all call it.
     */
    private void startVolumeMonitoring() {
        ((ScorePresenter) presenter).startRecording(DEFAULT_SAMPLE_COUNT, (long) DEFAULT_SAMPLE_LIMIT);
    }
    /**
     * Stops the presenter's capture. onPause and onDestroy also call the presenter's stopRecording
     * directly.
     */
    private void stopVolumeMonitoring() {
        ((ScorePresenter) presenter).stopRecording();
    }

    /**
     * 获取View对象
     */
    private void bindViews() {
        backIcon = findViewById(R.id.layout_toolbar_back);
        titleText = findViewById(R.id.layout_toolbar_title);
        taskRecyclerView = findViewById(R.id.task_assessment_rv);
        replayIcon = findViewById(R.id.task_assessment_replay_iv);
        replayText = findViewById(R.id.task_assessment_replay);
        replayLayout = findViewById(R.id.task_assessment_replay_ll);
        recordingIcon = findViewById(R.id.task_assessment_recording_iv);
        recordingText = findViewById(R.id.task_assessment_recording);
        recordButtonLayout = findViewById(R.id.task_assessment_recording_ll);
        nextIcon = findViewById(R.id.task_assessment_next_iv);
        nextText = findViewById(R.id.task_assessment_next);
        nextLayout = findViewById(R.id.task_assessment_next_ll);
        bottomLayout = findViewById(R.id.task_assessment_bottom_cl);
        recordingLayout = findViewById(R.id.item_study_test_recording_cl);
        touchOverlayLayout = findViewById(R.id.transprent_layout);
        // The wave view's id comes from the study module's resources, not this module's R.
        waveLineView = findViewById(com.pelnotro.android.module_study.R.id.item_study_test_view);
        try {
            // Loads the GIF as a drawable and stops it at once so the replay button shows a still
            // frame. A load failure is only logged and leaves replayGifDrawable null, which
            // stopPlayback checks for.
            replayGifDrawable = new GifDrawable(mContext.getResources(), R.drawable.replay_icon_select);
            replayIcon.setImageDrawable(replayGifDrawable);
            if (replayGifDrawable.isPlaying()) {
                replayGifDrawable.stop();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDubReport(DataBean bean) {
        // The dub title from the task data replaces the generic title set in initData, then the
        // part list is built.
        titleText.setText(bean.getDub_title());
        //初始化recyclerView
        setupAdapter(bean.getChapter_dub_part_list());
    }

    @Override
    public void onRecordSaved(File file) {
        // The path is stored only if non-empty. In that case recording is marked as over and the
        // replay and next buttons appear.
        String path = file.getAbsolutePath();
        if (!StringUtils2.isEmpty(path)) {
            isRecording = false;
            replayLayout.setVisibility(View.VISIBLE);
            nextLayout.setVisibility(View.VISIBLE);
            LogUtils.error(LOG_TAG, "路径是:" + path);
            LogUtils.error(LOG_TAG, "录制成功");
            // Stored under the current index, so a second recording of the same part overwrites
            // the first.
            recordedPaths.put(currentPartIndex, path);
        }
    }

    @Override
    public void onRecordTimeUp(int timeUp) {
        // When the presenter reports the time limit, the screen returns to the button bar and the
        // presenter's recording stops, the same as a manual stop.
        stopRecording();
        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.record_time_up_please_next_quick), 2000);
    }

    @Override
    public void onVolumeChanged(int db) {
        LogUtils.error(LOG_TAG, "volume:" + db);
        // Each volume value is logged and passed straight to the wave animation.
        waveLineView.setVolume(db);
    }

    @Override
    public void onScoringStarted() {

    }

    @Override
    public void onScoreMessage(String msg) {

    }

    /**
     * Builds the scoring form from the part bean. positon carries the last-part flag (1 or 0), not
     * a position, and is sent as "last". The recording file goes to the presenter's submitScore
     * together with the fields.
     */
    private void submitRecording(String path, ChapterDubPartListBean bean, int positon) {
        String text = bean.getContent();
        int sort = bean.getSort();
        int part_id = bean.getChapter_dub_part_id();
        int message_res_id = bean.getMessage_resource_id();
        int message_id = bean.getMessage_id();
        int course_id = bean.getCourse_id();
        int isLast = positon;
        Map<String, String> map = new HashMap<>();
        map.put("text", text);
        map.put("sort", String.valueOf(sort));
        map.put("chapter_dub_part_id", String.valueOf(part_id));
        map.put("message_resource_id", String.valueOf(message_res_id));
        map.put("message_id", String.valueOf(message_id));
        map.put("course_id", String.valueOf(course_id));
        map.put("last", String.valueOf(isLast));
        ((ScorePresenter) presenter).submitScore(map, new File(path));
    }

    @Override
    public void onScoringFinished(DataBean bean) {
        // 打分完成
        isScoringFinished = true;
        LogUtils.error(LOG_TAG, "打分完成");
        // Total score of the submitted part. It is truncated to int when shown on that part's row.
        float score = bean.getTotalScore();
        // Scoring the last part ends the session: the report screen opens with the same messageId
        // and this activity finishes.
        if (isLastPart) {
            LogUtils.error(LOG_TAG, "跳转报告界面");
            reportIntent.setClass(mContext, ResTaskFollowReportActivity.class);
            reportIntent.putExtra("messageId", messageId);
            startActivity(reportIntent);
            finish();
        } else {
            // Example with 3 parts: finishing part 0 moves to 1, and 1+1 < 3 so it is not last.
            // Finishing part 1 moves to 2, and 2+1 >= 3 marks it last and relabels next. If the
            // index reaches the list size, nothing more happens.
            currentPartIndex++;
            if (currentPartIndex < partList.size()) {
                isLastPart = false;
                stopPlayback();
                // The next part's reference audio plays automatically, and its row becomes the
                // selected, playing row.
                playPartAudio(currentPartIndex);
                partAdapter.setCurrentCount(0);
                partAdapter.setSelectedPosition(currentPartIndex);
                partAdapter.getData().get(currentPartIndex).setPlay(true);
                //将已跟读的分数刷新出来
                partAdapter.getData().get(currentPartIndex-1).setScore((int) score);
                layoutManager.smoothScrollToPosition(taskRecyclerView, new RecyclerView.State(), currentPartIndex);
                partAdapter.notifyDataSetChanged();
                if ((currentPartIndex + 1) >= partList.size()) {
                    nextText.setText(mContext.getResources().getString(R.string.end_recording_text));
                    ImageLoader.loadResourceOriginalSize(R.drawable.study_submit_icon, nextIcon);
                    isLastPart = true;
                }
                // Replay and next stay hidden until a new recording of this part is saved.
                replayLayout.setVisibility(View.GONE);
                nextLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置列表
     *
     * @param taskAssessList
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupAdapter(List<ChapterDubPartListBean> taskAssessList) {

        this.partList = taskAssessList;

        partAdapter = new TaskAssessmentAdapter(R.layout.item_task_assessment_list_layout, this.partList);

        layoutManager = new CenterLayoutManager(mContext, RecyclerView.VERTICAL);

        layoutManager.setScrollEnabled(true);

        taskRecyclerView.setLayoutManager(layoutManager);
        taskRecyclerView.setAdapter(partAdapter);
        //rv底层透明部分点击
        touchOverlayLayout.setOnTouchListener(new View.OnTouchListener() {

            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only taps on the selected row count. That row's view is looked up first; if it
                // is not laid out, every event is consumed with no effect.
                View itemView = layoutManager.findViewByPosition(partAdapter.getSelectedPosition());

                if (itemView != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        //手指按下的时候获取起始坐标
                        downX = event.getX();
                        downY = event.getY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // The release Y coordinate, held in x, must fall between the selected
                        // row's top and bottom.
                        float x = event.getY();
                        if (x < itemView.getBottom() && x > itemView.getTop()) {
                            float moveX = downX - event.getX();
                            float moveY = downY - event.getY();
                            // 限定有效触发范围
                            float threshold = 10;
                            // Movement over 10 px on either axis between press and release counts
                            // as a drag and is ignored. For example, dx 4 and dy 12 is a drag.
                            // Otherwise the selected part's audio plays, unless a recording is
                            // running.
                            if (moveX > threshold || moveX < -threshold || moveY > threshold || moveY < -threshold) {
                            } else {
                                if (!isRecording) {
                                    playPartAudio(partAdapter.getSelectedPosition());
                                }
                            }
                        }
                    }
                }
                // Returning true consumes every touch on the overlay, including the ignored ones,
                // so none of them reach views behind it.
                return true;
            }

        });
        ((DefaultItemAnimator) taskRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // If restoreScoredProgress returns true, the resume part has no audio URL. Setup stops
        // here and the row click listener below is never installed.
        if (restoreScoredProgress()) {
            return;
        }
        partAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.study_exercise_layout:
                        // A row tap plays audio only for the current part; taps on other rows do
                        // nothing.
                        if (currentPartIndex == position) {
                            if (playPartAudio(position)) {
                                return;
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * 有进度的话恢复进度
     */
    private boolean restoreScoredProgress() {
        // Rebuilds scoaList from the part scores, where -1 means unscored, and places the screen
        // at the resume point.
        if (!StringUtils2.isEmpty(partList)) {
            scoaList = new ArrayList<>();
            for (int i = 0; i < partList.size(); i++) {
                // The resume point comes from how many parts are scored, not which ones. For
                // example, 5 parts scored 80, 70, -1, -1, -1 resume at index 2.
                if (partList.get(i).getScore() != -1) {
                    scoaList.add(partList.get(i).getScore());
                }
            }
            //已跟读完成的跳转到最后展示结果
            if (scoaList.size() >= partList.size()) {
                // With every part scored, the last part is selected and marked last, so the next
                // submission goes out with last=1 and leads to the report. This branch always
                // returns false.
                currentPartIndex = partList.size() - 1;
                isLastPart = true;
                nextText.setText(mContext.getResources().getString(R.string.end_recording_text));
                ImageLoader.loadResourceOriginalSize(R.drawable.study_submit_icon, nextIcon);
                partAdapter.setCurrentCount(0);
                partAdapter.setSelectedPosition(partList.size() - 1);
                if (taskRecyclerView == null || layoutManager == null) {
                    return false;
                }
                // The scroll and full refresh run 300 ms later, posted on the list view.
                taskRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(taskRecyclerView, new RecyclerView.State(), partList.size() - 1);
                        partAdapter.notifyDataSetChanged();
                    }
                }, 300);
            } else {
                // Example with 3 parts and 2 scored: the index becomes 2, and 2+1 == 3 marks it
                // last.
                currentPartIndex = scoaList.size();
                //判断是否为最后一个
                if (((currentPartIndex + 1) == partList.size())) {
                    nextText.setText(mContext.getResources().getString(R.string.end_recording_text));
                    ImageLoader.loadResourceOriginalSize(R.drawable.study_submit_icon, nextIcon);
                    isLastPart = true;
                }
                // The countdown flag is re-armed only when nothing is scored yet, overriding the
                // value set in initData for a resumed task.
                if (scoaList.size() == 0) {
                    //开始录音计时倒计时
                    preferenceHelper.putBoolean("zjx_time_dialog", true);
                } else {
                    preferenceHelper.putBoolean("zjx_time_dialog", false);
                }
                // A missing audio URL for the resume part stops here and returns true, skipping
                // selection and scrolling.
                if (playPartAudio(scoaList.size())) return true;
                partAdapter.setCurrentCount(0);
                partAdapter.setSelectedPosition(scoaList.size());
                partAdapter.getData().get(scoaList.size()).setPlay(true);
                taskRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(taskRecyclerView, new RecyclerView.State(), scoaList.size());
                        partAdapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        }
        return false;
    }

    /**
     * Returns true only on failure, when the part has no audio URL, after a toast. It returns
     * false otherwise, including when partList is null or playback was just toggled off.
     */
    private boolean playPartAudio(int position) {
        if (partList != null) {
            //判断音频地址是否为空
            String audioPartUrl = partList.get(position).getAudio_part_url();
            if (StringUtils2.isEmpty(audioPartUrl)) {
                LogUtils.error(LOG_TAG, "音频原声剪切后list为空");
                ToastUtils.showShortToast(mContext, "音频地址错误");
                return true;
            }
            // Delegates to togglePlayback, so calling it while the player is playing stops
            // playback instead of restarting it.
            togglePlayback(audioPartUrl, position, false);
        }
        return false;
    }

    private void togglePlayback(String path, int position, boolean isPlayRecord) {
        // Playing any part moves currentPartIndex to it, so later recordings and submissions
        // belong to that part.
        currentPartIndex = position;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        boolean isPlaying = false;
        // isPlaying throws IllegalStateException on a player in a bad state. That player is
        // released and replaced, and isPlaying stays false, so the start branch runs.
        try {
            isPlaying = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
        }
        ChapterDubPartListBean subsetEntity = partAdapter.getData().get(position);
        partAdapter.setCurrentCount(0);
        partAdapter.notifyItemChanged(position);
        // A second tap while playing stops and releases the player; otherwise playback of the
        // given path starts.
        if (isPlaying) {
            subsetEntity.setPlay(false);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (isPlayRecord) {
                replayGifDrawable.stop();
            }
        } else {
            subsetEntity.setPlay(true);
            //设置资源，准备播放
            startPlayer(path, isPlayRecord);
        }
        // startPlayer sets mediaPlayer to null when setup fails, hence the check before the
        // completion listener is attached.
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the selected row's play flag is cleared and the player
                    // released. The replay GIF stops only when a recording was playing.
                    partAdapter.getData().get(partAdapter.getSelectedPosition()).setPlay(false);
                    partAdapter.notifyDataSetChanged();
                    mediaPlayer.release();
                    mediaPlayer = null;
                    if (isPlayRecord) {
                        replayGifDrawable.stop();
                    }
                }
            });
        }
    }

    private void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The adapter reset runs only after startProgressUpdates has created the handler at least
        // once.
        if (progressHandler != null) {
            partAdapter.setCurrentCount(0);
            partAdapter.getData().get(currentPartIndex).setPlay(false);
            partAdapter.setSelectedPosition(currentPartIndex);
            partAdapter.notifyItemChanged(currentPartIndex);
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (replayGifDrawable != null) {
            //如果是replay按钮释放replay按钮资源
            replayGifDrawable.stop();
        }
    }

    private void startPlayer(String path, boolean isPlayRecord) {
        try {
            // reset puts the reused player back in the idle state so setDataSource is allowed.
            // Preparation is asynchronous, and playback begins in onPrepared.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    if (isPlayRecord) {
                        replayGifDrawable.start();
                    } else {
                        // For reference audio, the row's progress maximum is the clip length in ms
                        // and the progress loop starts. A recording replay animates the GIF
                        // instead.
                        partAdapter.setMaxCount(mediaPlayer.getDuration());
                        startProgressUpdates(partAdapter);
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            e.printStackTrace();
            // Any setup failure clears the current row's playing state, releases the player and
            // shows an error toast.
            partAdapter.getData().get(currentPartIndex).setPlay(false);
            partAdapter.notifyItemChanged(currentPartIndex);
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtils.showShortToast(mContext, "音频地址错误");
        }
    }

    private void startProgressUpdates(final TaskAssessmentAdapter subsetAdapter) {
        // A new Handler is made on the calling thread's looper each time. The runnable reposts
        // itself every 100 ms for as long as mediaPlayer is not null. For example, at 2300 ms into
        // a 5000 ms clip the adapter count becomes 2300.
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    List<ChapterDubPartListBean> subsetEntities = subsetAdapter.getData();
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                        subsetAdapter.setCurrentCount(mediaPlayer.getCurrentPosition());
                        if (currentPartIndex == 0) {
                            subsetEntities.get(currentPartIndex).setPlay(true);
                        }
                    } else {
                        subsetAdapter.setCurrentCount(mediaPlayer.getDuration());
                        if (currentPartIndex == 0) {
                            subsetEntities.get(currentPartIndex).setPlay(false);
                        }
                        progressHandler.removeCallbacks(progressRunnable);
                    }
                    // Refreshes two rows starting one before the current index, that is, the
                    // previous row and the current row.
                    subsetAdapter.notifyItemRangeChanged(currentPartIndex - 1, 2);
                    progressHandler.postDelayed(this, 100);
                }
            }
        };
        // The first tick runs right away on the calling thread; later ticks come from the handler.
        progressRunnable.run();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases the player and stops any presenter recording.
        if (mediaPlayer != null) {
            mediaPlayer.release(); // 释放MediaPlayer资源
            mediaPlayer = null;
        }
        ((ScorePresenter) presenter).stopRecording();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release(); // 释放MediaPlayer资源
            mediaPlayer = null;
        }
        ((ScorePresenter) presenter).stopRecording();
    }

    public boolean blockIfRecording(int tipId) {
        // While a recording is running, shows the given string as a toast and returns true. Both
        // exit paths call it with the waiting text.
        if (isRecording) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(tipId));
            return true;
        }
        return false;
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void startRecordWithPermission() {
        // Runs once RECORD_AUDIO is held. Because the task is loaded only here, the list never
        // appears without the permission.
        requestTaskDetail();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system result is passed to the helper so the annotated permission callbacks in this
        // class can be reached.
        TaskAssessmentPermissionHelper.onAudioPermissionResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void showRecordRationale(final PermissionRequest request) {
        // Built once and reused. Agree continues the pending request and reject cancels it.
        if (rationaleDialog == null) {
            rationaleDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setTitle(R.string.warmPrompt)
                    .setMessage(R.string.readAndWritePermission)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationaleDialog.dismiss();
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            rationaleDialog.dismiss();
                            request.cancel();
                        }
                    })
                    .create();
        }
        rationaleDialog.show();
        // Reflection into AlertDialog's mAlert and its mMessageView turns the message text black.
        // It runs after show, once the dialog's views exist; missing fields or denied access are
        // only logged.
        try {
            // 获取AlertDialog对象的私有字段mAlert
            Field mAlertField = AlertDialog.class.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlert = mAlertField.get(rationaleDialog);

            // 获取mAlert对象中的私有字段mMessageView
            Field mMessageViewField = mAlert.getClass().getDeclaredField("mMessageView");
            mMessageViewField.setAccessible(true);
            TextView mMessageView = (TextView) mMessageViewField.get(mAlert);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void showPermissionDenied() {
        // Built once and not cancelable. The sure button closes the screen and the cancel button
        // asks for the permission again. It is shown only if not already showing.
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setPositiveButton(mContext.getResources().getString(R.string.sure), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    permissionDeniedDialog.dismiss();
                                    finish();
                                }
                            })
                    .setNegativeButton(mContext.getResources().getString(R.string.cancel), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    permissionDeniedDialog.dismiss();
                                    TaskAssessmentPermissionHelper.requestAudio(TaskAssessmentActivity.this);
                                }
                            })
                    .setCancelable(false)
                    .setMessage(mContext.getResources().getString(R.string.RejectionWillNotBeSavedLocally))
                    .create();
        }
        if (!permissionDeniedDialog.isShowing()) {
            permissionDeniedDialog.show();
        }
        try {
            // 获取AlertDialog对象的私有字段mAlert
            Field mAlertField = AlertDialog.class.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlert = mAlertField.get(permissionDeniedDialog);

            // 获取mAlert对象中的私有字段mMessageView
            Field mMessageViewField = mAlert.getClass().getDeclaredField("mMessageView");
            mMessageViewField.setAccessible(true);
            TextView mMessageView = (TextView) mMessageViewField.get(mAlert);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void showNeverAskAgain() {
        // Rebuilt on every call. The sure button opens the permission page, with a long toast if
        // that throws; the cancel button closes the screen.
        neverAskAgainDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                .setPositiveButton(mContext.getResources().getString(R.string.sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                neverAskAgainDialog.dismiss();
                                try {
                                    new PermissionPageUtils(mContext).openPermissionPage();
                                } catch (Exception e1) {
                                    ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.allow_record_permission_text));
                                }
                            }
                        })
                .setNegativeButton(mContext.getString(R.string.cancel), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                neverAskAgainDialog.dismiss();
                                finish();
                            }
                        })
                .setCancelable(false)
                .setMessage(R.string.sdAlert)
                .create();
        neverAskAgainDialog.show();
        try {
            // 获取AlertDialog对象的私有字段mAlert
            Field mAlertField = AlertDialog.class.getDeclaredField("mAlert");
            mAlertField.setAccessible(true);
            Object mAlert = mAlertField.get(neverAskAgainDialog);

            // 获取mAlert对象中的私有字段mMessageView
            Field mMessageViewField = mAlert.getClass().getDeclaredField("mMessageView");
            mMessageViewField.setAccessible(true);
            TextView mMessageView = (TextView) mMessageViewField.get(mAlert);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int requestCode, String errorMessage) {
        // Offline, only the network toast is shown and the base handling is skipped. Online, the
        // base class runs and then the error message is shown as a toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.lib_common.R.string.current_network_not_good_text));
            return;
        }
        super.onFail(requestCode, errorMessage);
        ToastUtils.showShortToast(mContext, errorMessage);
    }

    /**
     * 未提交
     */
    private void showUnsubmittedDialog() {
        // Built fresh on each exit attempt while recordings exist but nothing is scored. The left
        // button closes the screen without submitting them; the right button just dismisses.
        unsubmittedDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setCancelableAndOutsideTouch(false, false)
                .setContent("未提交的录音，不会打分并保存记录哦！")
                .setContentColor(com.pelnotro.android.module_study.R.color.color_030303)
                .setLeftText("退出")
                .setLeftColor(com.pelnotro.android.module_study.R.color.color_ff666666)
                .setRightText("继续")
                .setRightColor(com.pelnotro.android.module_study.R.color.color_FFC910)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        unsubmittedDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick(View view) {
                        unsubmittedDialog.dismiss();
                    }
                })
                .create();
        unsubmittedDialog.show();
    }

    /**
     * 测评未完成退出是否保存记录
     */
    private void showKeepRecordDialog() {
        // Used once a part has been scored in this session. The left button only dismisses and
        // finishes, and the right button dismisses so the assessment continues.
        keepRecordDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setCancelableAndOutsideTouch(false, false)
                .setContent("您还没有完成测评，是否继续测评")
                .setContentColor(com.pelnotro.android.module_study.R.color.color_030303)
                .setLeftText("保存记录退出")
                .setLeftWeight(0.8f)
                .setLeftColor(com.pelnotro.android.module_study.R.color.color_ff666666)
                .setRightText("继续测评")
                .setRightColor(com.pelnotro.android.module_study.R.color.color_FFC910)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        keepRecordDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onRightClick(View view) {
                        keepRecordDialog.dismiss();
                    }
                })
                .create();
        keepRecordDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断物理返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first back event, with repeat count 0, is handled here; held-key repeats go
            // to super.
            if (blockIfRecording(R.string.to_dub_wating_text)) {
                return true;
            }
            if(isScoringFinished){
                showKeepRecordDialog();
            }else {
                //这里要做未提交的暂不存储提示
                if (recordedPaths != null && recordedPaths.size() > 0) {
                    showUnsubmittedDialog();
                } else {
                    finish();
                }
            }
            // The back key is consumed here, so leaving always goes through finish or one of the
            // exit dialogs.
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }
}
