/*
 * Guides the user through a chapter one sentence at a time: it plays each sentence's reference
 * clip, records the user's reading as MP3, sends that recording for scoring and, after the last
 * sentence, uploads averaged scores and opens the report screen. The shared index currentIndex
 * ties these together, and it must agree with the adapter's selected row, because playback, the
 * recording lookup keyed by the sentence's formatted start time, and the upload all read it. Setup
 * runs in order: view lookup, click bindings, then recorder and adapter setup, which ends in
 * initDraftState resuming from the number of draft entries. A single MediaPlayer field is shared
 * by reference playback and replay, and every path that releases it also sets it to null. Scoring
 * results come back through showSentenceScore and onDubFinished, and server errors come back
 * through onFail.
 */
package com.pelnotro.android.module_study.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.AudioSortPathBean;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DraftPartListBean;
import com.pelnotro.android.lib_common.bean.FollowUpLoadStringBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.TimerDialogFragment;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.AssessmentUpdateEvent;
import com.pelnotro.android.lib_common.utils.ClickGuard;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CenterLayoutManager;
import com.pelnotro.android.lib_common.widget.wave.WaveLineView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.adapter.StudyTestAdapter;
import com.pelnotro.android.module_study.contract.FileContract;
import com.pelnotro.android.module_study.presenter.StudyTestFragmentPresenter;
import com.pelnotro.android.module_study.view.AssessmentReportActivity;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import pl.droidsonroids.gif.GifDrawable;

/**
 * The presenter calls back into showSentenceScore, onDubFinished and onFail through
 * FileContract.View2, and every presenter call here casts presenter to StudyTestFragmentPresenter.
 */
public class StudyTestFragment extends BaseFragment implements FileContract.View2 {
    /**
     * Taken from RecordManager.getInstance() in initRecorder; releaseTimers stops it, which ends a
     * capture and lets its result listener fire.
     */
    public RecordManager audioRecorder;
    private String TAG = "StudyTestFragment";
    /**
     * newInstance writes these keys into the arguments bundle and onCreate reads them back, so
     * each pair must use the same key.
     */
    private static final String ARG_PART_LIST = "param1";
    private static final String ARG_CLASS_TYPE = "param3";
    private static final String ARG_CHAPTER_VIDEO_ID = "param6";
    private static final String ARG_DRAFT_LIST = "param8";
    private static final String ARG_DUB_ID = "param9";
    private static final String ARG_HAS_NEXT_ITEM = "param10";
    private static final String ARG_IS_FROM_MINE = "param11";
    /**
     * Sentences of the chapter; the adapter is built on this same list, so an index into partList
     * and into studyAdapter.getData() names the same sentence.
     */
    private List<PartListBean> partList;
    private int classType;
    private int chapterVideoIndex;
    /**
     * Its size is the number of sentences already finished; initDraftState uses that count as the
     * index to resume at.
     */
    private ArrayList<DraftPartListBean> draftPartList;
    /**
     * Replaced by the id in each scoring result; onDubFinished parses it with Integer.parseInt, so
     * by then it must hold a decimal integer.
     */
    private String chapterUserDubId = "";
    private boolean hasNextItem;
    private boolean isFromMine;
    private StudyTestAdapter studyAdapter;
    /**
     * Score of the sentence scored most recently; moveToNextPart writes it into the previous row
     * after advancing.
     */
    private int suggestedScore;
    /**
     * GIF on the replay button, animated only while the user's own recording plays back; null if
     * loading it failed.
     */
    private GifDrawable replayDrawable;
    /**
     * 界面
     **/
    private RecyclerView recyclerView;
    private TextView nextText;
    private ImageView replayImage;
    private ImageView nextImage;
    private LinearLayout replayLayout;
    private LinearLayout nextLayout;
    private ConstraintLayout recordingCardLayout;
    private ConstraintLayout bottomLayout;
    private LinearLayout recordingLayout;
    private LinearLayout transparentLayout;
    private ImageView backButton;
    private ImageView exerciseButton;
    private CenterLayoutManager layoutManager;

    /**
     * Recording row picked by the next-button handler; showSentenceScore deletes it from the
     * database once a non-final sentence is scored.
     */
    private AudioSortPathBean lastAudioSortPath;
    private WaveLineView waveLineView;
    /**
     * Null whenever no player exists; code that releases it also nulls it, and playAudio creates a
     * new one on demand.
     */
    private MediaPlayer mediaPlayer;
    /**
     * True from the moment capture starts until the recorder reports its file; checkRecordingBusy
     * and the overlay touch handler read it to block leaving or playing.
     */
    private boolean isRecording;
    /**
     * Seconds counted by startTimer; releaseTimers resets it to 0 so the next recording starts
     * counting from zero.
     */
    private int timeCount = 0;
    /**
     * Upper bound for timeCount; with 60 the timer stops the recording on the tick about 60
     * seconds after capture began.
     */
    private int recordTimeLimit = 60;
    private String pronAccuracyText;
    private String pronCompletionText;
    private String pronFluencyText;
    /**
     * Created by startProgressUpdate on the first reference playback and never cleared, so
     * stopPlayback's adapter reset runs on every call after that.
     */
    private Handler progressHandler;
    /**
     * Index of the sentence being played, recorded and uploaded; playAudio also sets it to the
     * position it plays.
     */
    private int currentIndex;
    private Runnable progressRunnable;

    /**
     * True once the selected sentence is the final one; showSentenceScore then uploads the chapter
     * totals instead of advancing.
     */
    private boolean isLastItem = false;
    //定时器
    private Handler timerHandler;
    private Runnable timerRunnable;

    /**
     * Stays -1 until a sentence gets a non-zero score, then becomes 1; the record-finished event
     * sends 1 as the record flag while it is still -1.
     */
    private int hasEvaluate = -1;//是否有评测
    /**
     * Holds one boolean under the key zjx_time_dialog, true when the next tap on record should
     * first show the countdown dialog.
     */
    private SpHelper timerDialogHelper;//是否需要计时器对话框的缓存
    private NormalChangeBtnAlertDialog busyAlertDialog;
    /**
     * Stored on each saved recording row; it matches the MP3 format set on the recorder in
     * initRecorder.
     */
    public static final String MP3_FILE_TYPE = "mp3";

    @Override
    protected BasePresenter createPresenter() {
        // The rest of the class casts presenter to StudyTestFragmentPresenter, so newPresenter
        // must keep returning that type.
        return newPresenter();
    }

    /**
     * Packs the arguments for onCreate; the cast to ArrayList throws ClassCastException if
     * partList is another List type.
     */
    public static StudyTestFragment newInstance(List<PartListBean> partList, int classType, int chapterVideoIndex, ArrayList<DraftPartListBean> draftPartList, String chapterUserDubId, boolean hasNextItem, boolean isFromMine) {
        StudyTestFragment fragment = new StudyTestFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PART_LIST, (ArrayList) partList);
        args.putInt(ARG_CLASS_TYPE, classType);
        args.putInt(ARG_CHAPTER_VIDEO_ID, chapterVideoIndex);
        args.putSerializable(ARG_DRAFT_LIST, draftPartList);
        args.putString(ARG_DUB_ID, chapterUserDubId);
        args.putBoolean(ARG_HAS_NEXT_ITEM, hasNextItem);
        args.putBoolean(ARG_IS_FROM_MINE, isFromMine);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment has no arguments every field keeps its default, and partList stays
        // null.
        if (getArguments() != null) {
            partList = (ArrayList<PartListBean>) getArguments().getSerializable(ARG_PART_LIST);
            classType = getArguments().getInt(ARG_CLASS_TYPE);
            chapterVideoIndex = getArguments().getInt(ARG_CHAPTER_VIDEO_ID);
            draftPartList = (ArrayList<DraftPartListBean>) getArguments().getSerializable(ARG_DRAFT_LIST);
            chapterUserDubId = getArguments().getString(ARG_DUB_ID);
            hasNextItem = getArguments().getBoolean(ARG_HAS_NEXT_ITEM);
            isFromMine = getArguments().getBoolean(ARG_IS_FROM_MINE);
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back and exercise buttons belong to the host activity's layout, so they are found
        // through activity rather than this fragment's view.
        backButton = activity.findViewById(R.id.layout_toolbar_back);
        exerciseButton = activity.findViewById(R.id.study_assessment_exercise_btn);

        // throttleFirst keeps only the first tap in each second; the activity closes only when no
        // recording is running.
        RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                boolean isRecording = checkRecordingBusy(R.string.to_dub_wating_text);
                if (!isRecording) {
                    activity.finish();
                }
            }
        });
        // Taps inside 500 ms are dropped; while recording, the user gets the same toast instead of
        // the switch to the exercise fragment.
        RxView.clicks(exerciseButton).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                boolean isRecording = checkRecordingBusy(R.string.to_dub_wating_text);
                if (!isRecording) {
                    activity.clickExciseFragment(1);
                }
            }
        });
    }

    /**
     * Returns true and shows the given string as a toast while a recording is running; callers go
     * ahead only when it returns false.
     */
    public boolean checkRecordingBusy(int resourceId) {
        boolean isRecording = false;
        if (this.isRecording) {
            ToastUtils.showShortToast(context, context.getResources().getString(resourceId));
            isRecording = true;
        }
        return isRecording;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_test;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        initViews();
        bindClickListeners();
        initRecorder();
    }


    /**
     * Called by createPresenter; the object it returns is the one cast to
     * StudyTestFragmentPresenter everywhere else.
     */
    protected StudyTestFragmentPresenter newPresenter() {
        return new StudyTestFragmentPresenter();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        recyclerView = (RecyclerView) findView(R.id.study_test_fg_rv);
        recordingCardLayout = (ConstraintLayout) findView(R.id.item_study_test_recording_cl);
        waveLineView = (WaveLineView) findView(R.id.item_study_test_view);
        nextText = (TextView) findView(R.id.study_test_fg_next);

        nextImage = (ImageView) findView(R.id.study_test_fg_next_iv);
        recordingLayout = (LinearLayout) findView(R.id.study_test_fg_recording_ll);
        replayImage = (ImageView) findView(R.id.study_test_fg_replay_iv);
        replayLayout = (LinearLayout) findView(R.id.study_test_fg_replay_ll);
        nextLayout = (LinearLayout) findView(R.id.study_test_fg_next_ll);
        bottomLayout = (ConstraintLayout) findView(R.id.study_test_fg_bottom_cl);
        transparentLayout = (LinearLayout) findView(R.id.transprent_layout);

        // The GIF is loaded and stopped at once, so the replay icon shows a still frame until a
        // replay starts it; on IOException replayDrawable stays null.
        try {
            replayDrawable = new GifDrawable(context.getResources(), R.drawable.replay_icon_select);
            replayImage.setImageDrawable(replayDrawable);
            if (replayDrawable.isPlaying()) {
                replayDrawable.stop();
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initRecorder() {
        // Capture is configured on the shared singleton with the application context before the
        // format is switched to MP3.
        audioRecorder = RecordManager.getInstance();
        audioRecorder.init(BaseApplication.getIns(), false);//音频采集
        timerDialogHelper = new SpHelper(context, "zjx_time_dialog");

        audioRecorder.changeFormat(RecordConfig.RecordFormat.MP3);

        //设置适配器
        studyAdapter = new StudyTestAdapter(R.layout.item_study_exercise_layout, partList);
        layoutManager = new CenterLayoutManager(context, RecyclerView.VERTICAL);
        layoutManager.setScrollEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(studyAdapter);
        //为了处理item点击之后与外部点击之间产生不必要的冲突
        transparentLayout.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                View childView = layoutManager.findViewByPosition(studyAdapter.getSelectedPosition());
                if (childView != null) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        if (motionEvent.getY() < childView.getBottom() && motionEvent.getY() > childView.getTop()) {
                            float x = downX - motionEvent.getX();
                            float y = downY - motionEvent.getY();
                            // isClick is true when the finger moved more than 10 px on either
                            // axis, and playback runs only when it is false; a press at (100,200)
                            // lifted at (105,195) gives -5 and 5, so the clip plays unless a
                            // recording is running.
                            boolean isClick = (x > 10f) || (x < -10f) || (y > 10f) || (y < -10f);
                            if (!isClick) {
                                if (!isRecording) {
                                    playPartAudio(studyAdapter.getSelectedPosition());
                                }

                            }
                        }

                    }
                }
                return true;
            }
        });
        //去除发音评测item的动画效果
        ((DefaultItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        //点击事件
        boolean drafti = initDraftState();
        if (!drafti) {
            studyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    int id = view.getId();
                    if (id == R.id.study_exercise_layout) {
                        // Tapping the row being worked on plays its reference clip again; taps on
                        // other rows do nothing.
                        if (currentIndex == position) {
                            boolean flag = playPartAudio(position);
                            if (flag) {
                                return;
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 初始化当前状态
     *
     * @return 当前句子的音频地址为空时返回true
     */

    private boolean initDraftState() {
        // A null draft list is treated as no finished sentences, so the chapter starts from
        // sentence 0.
        if (draftPartList == null) {
            draftPartList = new ArrayList<>();
        }
        // With 5 sentences and 5 drafts everything is recorded, so the averaged scores are
        // uploaded at once and the last row is selected and scrolled into view.
        if (draftPartList.size() >= partList.size()) {//如果已经录完所有音频，现在开始往服务器上传，同时跳转到下个界面
            nextText.setText(context.getResources().getString(R.string.end_recording_text));
            //关于上传成绩
            uploadScores(chapterUserDubId);//上传视频内所有句子的成绩
            studyAdapter.setCurrentCount(0);
            studyAdapter.setSelectedPosition(partList.size() - 1);
            if (recyclerView != null && layoutManager != null) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), partList.size() - 1);
                        studyAdapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        } else {
            // Resumes at the first unfinished sentence: with 2 drafts currentIndex is 2, the third
            // sentence, and if the chapter has 3 sentences it is marked last.
            currentIndex = draftPartList.size();//刚开始draftPartList一般是为空的
            if (currentIndex + 1 == partList.size()) {//表示来到最后一条文本
                nextText.setText(context.getResources().getString(R.string.end_recording_text));
                isLastItem = true;
            }
            // The countdown dialog is armed only when no sentence has been finished yet; resuming
            // partway clears it.
            if (draftPartList.size() == 0) {
                //每个视频加载时,首句开始录音时候,需要出现计时对话框.
                //中途进入/退出录音界面,不需要出现计时对话框
                timerDialogHelper.putBoolean("zjx_time_dialog", true);

            } else {
                timerDialogHelper.putBoolean("zjx_time_dialog", false);
            }
            // A true result means the sentence has no audio URL; the method then returns early and
            // skips selecting and scrolling to the row.
            boolean flag = playPartAudio(draftPartList.size());
            if (flag) {
                return true;
            }


            studyAdapter.setCurrentCount(0);
            studyAdapter.setSelectedPosition(draftPartList.size());
            studyAdapter.getData().get(draftPartList.size()).setPlay(true);
            // The scroll and refresh run 300 ms later through the RecyclerView's message queue
            // rather than straight away.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), draftPartList.size());
                    studyAdapter.notifyDataSetChanged();
                }
            }, 300); // 延迟300毫秒执行
        }
        return false;
    }

    /**
     * Returns true only when the sentence's audio URL is empty, after logging and showing a toast;
     * otherwise it starts playback and returns false, as it also does when partList is null.
     */
    private boolean playPartAudio(int position) {
        if (partList != null) {
            String audioPartUrl = partList.get(position).getAudioPartUrl();//音频原声剪切后list
            if (StringUtils2.isEmpty(audioPartUrl)) {
                LogUtils.error(TAG, "音频原声剪切后list为空");
                ToastUtils.showShortToast(context, "音频地址错误");
                return true;
            } else {
                playAudio(audioPartUrl, position, false);
            }
        }
        return false;
    }


    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        //录制
        RxView.clicks(recordingLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                stopPlayback();
                boolean showTimer = timerDialogHelper.getBoolean("zjx_time_dialog", false);
                if (showTimer) {
                    TimerDialogFragment timer = TimerDialogFragment.newInstance();
                    timer.show(activity.getSupportFragmentManager(), "timer");
                    timer.setListener(new TimerDialogFragment.OnTimerFinishListener() {
                        @Override
                        public void onTimerFinish() {
                            startRecording();
                        }
                    });
                    timerDialogHelper.putBoolean("zjx_time_dialog", false);
                } else {
                    startRecording();
                }
            }
        });


        //回放
        RxView.clicks(replayLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                stopPlayback();
                try {
                    List<AudioSortPathBean> audioSortPaths = ((StudyTestFragmentPresenter) presenter).findAudioSortPaths(DateUtils.formatDate(partList.get(currentIndex).getStartTime()));
                    if (!StringUtils2.isEmpty(audioSortPaths)) {
                        String audioPath = audioSortPaths.get(0).getAudioPath();
                        if (!StringUtils2.isEmpty(audioPath)) {
                            playAudio(audioPath, currentIndex, true);
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        });
        //下一条
        RxView.clicks(nextLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                List<AudioSortPathBean> audioSortPaths = ((StudyTestFragmentPresenter) presenter).findAudioSortPaths(DateUtils.formatDate(partList.get(currentIndex).getStartTime()));
                if (!ClickGuard.isFastClick()) {
                    if (StringUtils2.isEmpty(audioSortPaths)) {
                        ToastUtils.showShortToast(context,
                                context.getResources().getString(R.string.no_sound_detected_please_re_record_text));
                        replayLayout.setVisibility(View.GONE);
                        nextLayout.setVisibility(View.GONE);
                    } else {
                        // Remembered so that showSentenceScore can delete this recording row once
                        // the sentence has been scored.
                        lastAudioSortPath = audioSortPaths.get(0);
                        String audioPath = audioSortPaths.get(0).getAudioPath();
                        if (!StringUtils2.isEmpty(audioPath)) {
                            // The text and cdpId come from the adapter's selected row while sort
                            // comes from currentIndex, so the two must point to the same sentence
                            // here.
                            uploadSentence(audioPath, chapterVideoIndex, chapterUserDubId, partList.get(studyAdapter.getSelectedPosition()).getContent(), currentIndex, partList.get(studyAdapter.getSelectedPosition()).getCdpId(), classType);
                        }
                    }
                }
            }
        });
        //停止录制
        RxView.clicks(recordingCardLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                stopRecording();
            }
        });
    }


    /**
     * Advances to the next sentence and plays its clip; when currentIndex passes the end nothing
     * else changes. With 4 sentences, moving from 2 to 3 gives 3 + 1 >= 4, so the button reads as
     * ending and isLastItem is set.
     */
    private void moveToNextPart() {
        currentIndex++;
        if (currentIndex < partList.size()) {
            isLastItem = false;
            stopPlayback();
            playPartAudio(currentIndex);
            studyAdapter.setCurrentCount(0);
            studyAdapter.setSelectedPosition(currentIndex);
            studyAdapter.getData().get(currentIndex).setPlay(true);
            // The score that showSentenceScore just received belongs to the sentence that was
            // finished, which is the previous row.
            studyAdapter.getData().get(currentIndex - 1).setSuggestScore(suggestedScore);
            layoutManager.smoothScrollToPosition(recyclerView, new RecyclerView.State(), currentIndex);
            studyAdapter.notifyDataSetChanged();
            if (currentIndex + 1 >= partList.size()) {
                nextText.setText(context.getResources().getString(R.string.end_recording_text));
                isLastItem = true;
            }
            // Replay and next stay hidden until the new sentence has a saved recording.
            replayLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 停止播放和回放
     */
    private void stopPlayback() {
        // 停止播放器
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // 停止进度更新
        if (progressHandler != null) {
            studyAdapter.setCurrentCount(0);
            studyAdapter.getData().get(currentIndex).setPlay(false);
            studyAdapter.setSelectedPosition(currentIndex);
            studyAdapter.notifyItemChanged(currentIndex);
            progressHandler.removeCallbacks(progressRunnable);
        }
        if (replayDrawable != null) {
            replayDrawable.stop();
        }
    }

    /**
     * 播放音频
     *
     * @param audioPath 音频路径
     * @param isReplay  是否是用户点击回放的
     */
    private void playAudio(String audioPath, int position, boolean isReplay) {
        currentIndex = position;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        boolean flag = false;
        try {
            flag = mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            mediaPlayer.release();
            mediaPlayer = null;
            mediaPlayer = new MediaPlayer();
            flag = false;
        }
        if (flag) {
            studyAdapter.getData().get(position).setPlay(false);
            studyAdapter.setCurrentCount(0);
            studyAdapter.notifyItemChanged(position);
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (isReplay) {
                replayDrawable.stop();
            }
        } else {
            studyAdapter.getData().get(position).setPlay(true);
            studyAdapter.setCurrentCount(0);
            studyAdapter.notifyItemChanged(position);
            preparePlayer(audioPath, isReplay);
        }
        // Only the start branch leaves a player, so the completion listener is attached only to a
        // clip that is about to play.
        if (mediaPlayer != null) {
            //mediaPlayer播放完毕监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // On completion the selected row's play flag is cleared, and the player is
                    // released and nulled so the next playAudio call builds a new one.
                    studyAdapter.getData().get(studyAdapter.getSelectedPosition()).setPlay(false);
                    studyAdapter.notifyDataSetChanged();
                    // 释放 MediaPlayer 资源
                    StudyTestFragment.this.mediaPlayer.release();
                    StudyTestFragment.this.mediaPlayer = null;
                    if (isReplay) {
                        replayDrawable.stop();
                    }
                }
            });
        }
    }

    /**
     * reset lets a reused player take a new source, and start waits for onPrepared because
     * prepareAsync returns before the clip is ready. Reference clips set the adapter's maximum to
     * the clip duration and start progress updates; replays animate the GIF instead.
     */
    private void preparePlayer(String audioPath, boolean isReplay) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    StudyTestFragment.this.mediaPlayer.start();
                    if (isReplay) {
                        replayDrawable.start();
                    } else {
                        studyAdapter.setMaxCount(StudyTestFragment.this.mediaPlayer.getDuration());
                        startProgressUpdate(studyAdapter);
                    }
                }
            });
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IOException | IllegalStateException e) {
            // On a bad path or a state error the current row's play flag is cleared and the user
            // sees an address-error toast.
            e.printStackTrace();
            studyAdapter.getData().get(currentIndex).setPlay(false);
            studyAdapter.notifyItemChanged(currentIndex);
            ToastUtils.showShortToast(context, "音频地址错误");
        }
    }

    /**
     * Runs at once and then every 100 ms, copying the player position into the adapter and
     * refreshing the row above and the current row. removeCallbacks only drops pending posts, and
     * postDelayed below still schedules the next tick, so the loop ends when mediaPlayer becomes
     * null.
     */
    private void startProgressUpdate(StudyTestAdapter adapter) {
        progressHandler = new Handler();
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                if (mediaPlayer != null) {
                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {
                        adapter.setCurrentCount(mediaPlayer.getCurrentPosition());
                        List<PartListBean> data = adapter.getData();
                        if (currentIndex == 0) {
                            data.get(currentIndex).setPlay(true);
                        }
                    } else {
                        adapter.setCurrentCount(mediaPlayer.getDuration());
                        List<PartListBean> data = adapter.getData();
                        if (currentIndex == 0) {
                            data.get(currentIndex).setPlay(false);
                        }
                        progressHandler.removeCallbacks(progressRunnable);
                    }
                    adapter.notifyItemRangeChanged(currentIndex - 1, 2);
                    progressHandler.postDelayed(this, 100);
                }

            }
        };
        progressRunnable.run();
    }

    @Override
    public void onPause() {
        // Leaving the screen releases the player and also stops any recording and its timer
        // through releaseTimers.
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseTimers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseTimers();
    }

    @Override
    public void onFail(int code, String message) {
        super.onFail(code, message);
        ToastUtils.showShortToast(context, message);
    }

    /**
     * The bottom bar turns INVISIBLE, so it keeps its space. Capture starts in a runnable posted
     * to the wave view, so isRecording becomes true only when that runnable runs, not when this
     * method returns.
     */
    @SuppressLint("CheckResult")
    private void startRecording() {
        if (recordingCardLayout != null) {
            recordingCardLayout.setVisibility(View.VISIBLE);
            if (waveLineView != null) {
                waveLineView.setVisibility(View.VISIBLE);
                waveLineView.post(new Runnable() {
                    @Override
                    public void run() {

                        waveLineView.startAnim();//录制效果开始
                        activity.isRecording(true);
                        isRecording = true;
                        startRecorderCapture();
                    }
                });
            }
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * partBean is read once, before capture starts, so the result listener saves the file under
     * the sentence that was being recorded.
     */
    private void startRecorderCapture() {
        PartListBean partBean = partList.get(currentIndex);
        audioRecorder.start();//开始录制
        startTimer();//计时开始
        // 注册录音过程中的监听器，包括音量变化，状态变化，和录音完成时产生文件
        audioRecorder.setRecordSoundSizeListener(new RecordSoundSizeListener() {
            @Override
            public void onSoundSize(int db) {
                LogUtils.error(TAG, "soundSize:" + db);
                waveLineView.setVolume(db);
            }
        });
        audioRecorder.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                LogUtils.error(TAG, "onStateChange :" + state.name());
                if (state == RecordHelper.RecordState.RECORDING) {//录音中
                    LogUtils.error(TAG, "录音中");
                } else if (state == RecordHelper.RecordState.STOP) {
                    LogUtils.error(TAG, "停止");
                } else if (state == RecordHelper.RecordState.FINISH) {//录音结束
                    LogUtils.error(TAG, "录音结束");
                }
            }

            @Override
            public void onError(String s) {
                LogUtils.error(TAG, "onError :" + s);
                ToastUtils.showShortToast(context, s);
            }

        });
        // When the recorder hands over the file, an assessment event is posted and isRecording is
        // cleared. The path is saved only if a row already exists for the sentence's formatted
        // start time; without one, replay and next stay hidden.
        audioRecorder.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File file) {
                String absolutePath = file.getAbsolutePath();//录音文件创建并保存在磁盘目录，这是该目录绝对路径
                if (!StringUtils2.isEmpty(absolutePath)) {
                    AssessmentUpdateEvent assessmentUpdateEvent = new AssessmentUpdateEvent();
                    assessmentUpdateEvent.setUpdateHasEvaluate(hasEvaluate);
                    if (hasEvaluate == -1) {
                        assessmentUpdateEvent.setUpdateHasRecord(1);
                    } else {
                        assessmentUpdateEvent.setUpdateHasRecord(hasEvaluate);
                    }
                    BusManager.getBus().post(assessmentUpdateEvent);
                    activity.isRecording(false);
                    isRecording = false;
                    LogUtils.error(TAG, "路径是:" + absolutePath);
                    LogUtils.error(TAG, "录制成功");
                    //保存录音数据
                    List<AudioSortPathBean> audioSortPaths = ((StudyTestFragmentPresenter) presenter).findAudioSortPaths(DateUtils.formatDate(partBean.getStartTime()));//根据时间进行查询
                    if (!StringUtils2.isEmpty(audioSortPaths)) {
                        AudioSortPathBean audioSortPathBean = audioSortPaths.get(0);
                        audioSortPathBean.setPosition(currentIndex);
                        audioSortPathBean.setFilePathType(MP3_FILE_TYPE);
                        audioSortPathBean.setStartTime(DateUtils.formatDate(partBean.getStartTime()));
                        audioSortPathBean.setStartTimes(partBean.getStartTime());
                        audioSortPathBean.setAudioPath(absolutePath);
                        ((StudyTestFragmentPresenter) presenter).saveAudioSortPath(audioSortPathBean);
                        replayLayout.setVisibility(View.VISIBLE);
                        nextLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * releaseTimers, which stops the recorder, is reached only when both the card and the wave
     * view exist.
     */
    private void stopRecording() {
        if (recordingCardLayout != null) {
            recordingCardLayout.setVisibility(View.GONE);
            if (waveLineView != null) {
                waveLineView.stopAnim();
                waveLineView.setVisibility(View.GONE);
                releaseTimers();
            }
        }
        if (bottomLayout != null) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops the recorder even when nothing is recording, then cancels the second timer and resets
     * timeCount so a new recording counts from zero.
     */
    private void releaseTimers() {
        if (audioRecorder != null) {
            audioRecorder.stop();
        }

        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timeCount = 0;
            timerHandler = null;
            LogUtils.error(TAG, "audioRecordHandler被销毁");
        }
    }

    /**
     * 单句录音上传评测后的回调
     *
     * @param result 评测结果
     */
    @Override
    public void showSentenceScore(DataBean result) {
        // The id returned here replaces chapterUserDubId, so later uploads and onDubFinished use
        // the server's value.
        chapterUserDubId = String.valueOf(result.getChapterUserDubId());
        // The first saved score row for currentIndex is deleted before a new one is saved, so
        // scoring a sentence again replaces its score.
        List<FollowUpLoadStringBean> followUpLoadStringBeans = ((StudyTestFragmentPresenter) presenter).getFollowUpLoadsByType(currentIndex);
        if (!StringUtils2.isEmpty(followUpLoadStringBeans)) {
            ((StudyTestFragmentPresenter) presenter).deleteFollowUpLoad(followUpLoadStringBeans.get(0));
        }
        FollowUpLoadStringBean followUpLoadStringBean = new FollowUpLoadStringBean();
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Score 0 is treated as "no sound": nothing is saved for this sentence, and the flow below
        // only uploads on the last sentence. Accuracy is kept as sent, while completion and
        // fluency are scaled by 100. For example, complete 0.876 gives "87.60", and a fraction
        // like 0.5 formats as ".50", which parseDouble still reads as 0.5.
        suggestedScore = StringUtils.toInteger(result.getScore());
        if (suggestedScore != 0) {
            AssessmentUpdateEvent assessmentUpdateEvent = new AssessmentUpdateEvent();
            hasEvaluate = 1;
            assessmentUpdateEvent.setUpdateHasEvaluate(hasEvaluate);
            assessmentUpdateEvent.setUpdateHasRecord(hasEvaluate);
            BusManager.getBus().post(assessmentUpdateEvent);
            pronAccuracyText = df.format(Double.parseDouble(result.getAccuracy()));
            pronCompletionText = df.format(Double.parseDouble(result.getComplete()) * 100);
            pronFluencyText = df.format(Double.parseDouble(result.getFluency()) * 100);
            LogUtils.error(TAG, "suggestedScore" + suggestedScore);
            LogUtils.error(TAG, "pronAccuracy" + pronAccuracyText);
            LogUtils.error(TAG, "pronCompletion" + pronCompletionText);
            LogUtils.error(TAG, "pronFluency" + pronFluencyText);
            followUpLoadStringBean.setSuggestedScore(suggestedScore);
            followUpLoadStringBean.setPronAccuracy(Double.parseDouble(pronAccuracyText));
            followUpLoadStringBean.setPosition(currentIndex);
            followUpLoadStringBean.setPronCompletion(Double.parseDouble(pronCompletionText));
            followUpLoadStringBean.setPronFluency(Double.parseDouble(pronFluencyText));
            ((StudyTestFragmentPresenter) presenter).saveFollowUpLoad(followUpLoadStringBean);
        } else {
            // For a non-final sentence a zero score ends the handler here, so the user stays on
            // the same sentence and can record again; on the last sentence the chapter upload
            // still runs with the scores saved so far.
            dismissProgress();
            ToastUtils.showToast(context, context.getResources().getString(R.string.no_sound_detected_please_re_record_text), 2000);
            if (!isLastItem) {
                return;
            }
        }
        // On the last sentence the averaged scores are uploaded and the final result arrives in
        // onDubFinished. Otherwise the recording row remembered in lastAudioSortPath is deleted and
        // the next sentence starts.
        if (isLastItem) {
            uploadScores(String.valueOf(result.getChapterUserDubId()));//发音视频上传
            // The final row shows its own score, since moveToNextPart, which fills in the previous
            // row, is not called on the last sentence.
            studyAdapter.getData().get(currentIndex).setSuggestScore(suggestedScore);
            studyAdapter.notifyDataSetChanged();
        } else {
            // Deleted before moving on, so the database no longer holds the recording row of a
            // sentence that has been scored.
            AppDataManager.getInstance().getDatabase().getAudioSortPathDao().delete(lastAudioSortPath);//删除
            moveToNextPart();
            dismissProgress();
        }
    }

    /**
     * Sends one sentence recording with its text, order, and chapter ids for scoring. The result
     * arrives in showSentenceScore.
     */
    private void uploadSentence(String audioFilePath, int chapterVideoIndex, String chapterUserDubId, String content, int index, int cdpId, int classType) {
        Map<String, String> lineMap = new HashMap<>();
        lineMap.put("text", content);
        lineMap.put("sort", String.valueOf(index));
        lineMap.put("cdpId", String.valueOf(cdpId));
        lineMap.put("chapterUserDubId", chapterUserDubId);
        // Every value is sent as a string, with the sentence index under sort; the presenter
        // uploads the file together with this map.
        lineMap.put("chapterVideoId", String.valueOf(chapterVideoIndex));
        ((StudyTestFragmentPresenter) presenter).uploadFile(classType, lineMap, new File(audioFilePath), context);
    }


    /**
     * 录音计时器，超时后停止录制
     */
    private void startTimer() {
        // The runnable runs once straight away and then every second, raising timeCount by 1; when
        // timeCount reaches recordTimeLimit it stops rescheduling and stops the recording, and
        // releaseTimers then resets the count.
        timerHandler = new Handler();
        timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (timeCount >= recordTimeLimit) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            stopRecording();
                            ToastUtils.showToast(context, context.getResources().getString(R.string.record_time_up_please_next_quick), 2000);
                        }
                    });
                } else {
                    timeCount++;
                    LogUtils.error(TAG, "timeCount:" + timeCount);
                    timerHandler.postDelayed(this, 1000); // 每隔1秒执行一次
                }
            }
        };
        timerRunnable.run();
    }

    /**
     * Averages every row that getFollowUpLoads returns; the score is an integer average, so 80 and
     * 85 give 165 / 2 = 82. The other values are formatted to two decimals, so accuracy 87.6 and
     * 90.3 give "88.95".
     */
    private void uploadScores(String chapterUserDubId) {
        List<FollowUpLoadStringBean> followUpLoadStringBeans = ((StudyTestFragmentPresenter) presenter).getFollowUpLoads();
        double pronAccuracy = 0;
        double pronFluency = 0;
        double pronCompletion = 0;
        int suggestedScore = 0;
        for (int i = 0; i < followUpLoadStringBeans.size(); i++) {
            suggestedScore += followUpLoadStringBeans.get(i).getSuggestedScore();
            pronAccuracy += followUpLoadStringBeans.get(i).getPronAccuracy();
            pronCompletion += followUpLoadStringBeans.get(i).getPronCompletion();
            pronFluency += followUpLoadStringBeans.get(i).getPronFluency();
        }
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // With no saved scores nothing is sent, so onDubFinished is never reached for this chapter.
        if (followUpLoadStringBeans.size() != 0) {
            int scores = suggestedScore / followUpLoadStringBeans.size();
            double pronAccuracyText = pronAccuracy / followUpLoadStringBeans.size();
            double pronFluencyText = pronFluency / followUpLoadStringBeans.size();
            double pronCompletionText = pronCompletion / followUpLoadStringBeans.size();
            Map<String, String> mapText2 = new HashMap<>();
            mapText2.put("chapterUserDubId", chapterUserDubId);
            mapText2.put("score", String.valueOf(scores));
            mapText2.put("accuracy", df.format(pronAccuracyText));
            mapText2.put("fluency", df.format(pronFluencyText));
            mapText2.put("complete", df.format(pronCompletionText));
            ((StudyTestFragmentPresenter) presenter).finishDub(mapText2, context);
        }
    }

    @Override
    public void onDubFinished(DataBean result) {
        AssessmentUpdateEvent assessmentUpdateEvent = new AssessmentUpdateEvent();
        assessmentUpdateEvent.setUpdateHasRecord(2);
        assessmentUpdateEvent.setUpdateHasEvaluate(2);
        BusManager.getBus().post(assessmentUpdateEvent);
        Intent resultReport = new Intent(context, AssessmentReportActivity.class);
        resultReport.putExtra("chapterUserDubId", Integer.parseInt(chapterUserDubId));
        resultReport.putExtra("hasNextItem", hasNextItem);
        resultReport.putExtra("classType", classType);
        resultReport.putExtra("firstFinish", 1);
        if (isFromMine) {
            resultReport.putExtra("isFormMine", 1);
        }
        startActivity(resultReport);
        AppDataManager.getInstance().getDatabase().recordDao().deleteAll();//删除草稿数据
        activity.finishAssessment();
        activity.finish();
    }

    @Override
    public void onDetach() {
        // Stops and releases any player still held, so nothing keeps playing once the fragment is
        // detached.
        super.onDetach();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Builds a cancelable dialog with a single button; the button switches to the exercise
     * fragment with 2 and then closes the dialog.
     */
    private void showAbnormalAccountDialog() {
        busyAlertDialog = new NormalChangeBtnAlertDialog.Builder(activity)
                .setSingleButtonShown(true).setSingleText("知道了")
                .setTitle("提示")
                .setTitleTextSize(context.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setTitleColor(R.color.color_ff333333)
                .setContent("你的账号存在异常操作行为，请合规使用!")
                .setContentTextSize(context.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8F)
                .setAllCancelable(true)
                .setAllCancelable(true)
                .setCloseIconVisible(false)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.clickExciseFragment(2);
                        busyAlertDialog.dismiss();
                    }
                })
                .create();

        busyAlertDialog.show();
    }
}
