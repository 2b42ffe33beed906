/*
 * Runs one spoken-practice screen: a pager shows the sentence parts of a lesson, and the user
 * records each sentence, uploads it for scoring and sees the result. The part list arrives through
 * the PartListBeanLiveData observer, and each emission rebuilds the pager via setPartList and
 * setupPager. showPartState switches the bottom area between two layouts: an unread part plays its
 * audio in the embedded player, and a read part shows its score, fluency, completeness and
 * accuracy. A recording goes startRecording, then the presenter, then onRecordFinished, then
 * uploadEvaluation, and the result comes back to either showScore or onFail. finish sends the
 * edited list back through the same LiveData and is refused while a recording is running.
 */
package com.pelnotro.android.module_study.view.spoken;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.bean.SpokenEvaluationBean;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.liveData.PartListBeanLiveData;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.NoScrollViewPager;
import com.pelnotro.android.lib_common.widget.spoken.CircleProgressBarAndImageView;
import com.pelnotro.android.lib_common.widget.video.AudioPlayer;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_study.contract.AudioContract;
import com.pelnotro.android.module_study.adapter.spoken.SpokenDetailFragmentViewPagerAdapter;
import com.pelnotro.android.module_study.adapter.spoken.ZoomOutPageTransformer;
import com.pelnotro.android.module_study.dialog.StudySpaceDialogFragment;
import com.pelnotro.android.module_study.fragment.SpokenDetailViewPagerFragment;
import com.pelnotro.android.module_study.presenter.SpokenEvaluationDetailsActivityPresenter;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class SpokenEvaluationDetailsActivity extends
        GSYBaseActivityDetail<StandardGSYVideoPlayer, AudioContract.View2,
                SpokenEvaluationDetailsActivityPresenter> implements Observer<List<PartListBean>>, AudioContract.View2 {
    /**
     * Result code that finish sets only when showScore has run at least once on this screen.
     */
    public static final int RESULT_SUBMITTED = 100005;
    /**
     * A score at or above this value gets the pass colour. Scores are truncated first, so "59.9"
     * becomes 59 and shows red, while "60.0" becomes 60 and shows green.
     */
    public static final int PASS_SCORE = 60;
    /**
     * Second argument to evaluationPresenter.startRecording, after the 60. What it means is
     * decided inside the presenter.
     */
    public static final int RECORD_DELAY = 100;
    /**
     * True from playAudio until stopAudio. The replay button toggles on it, and any page scroll
     * clears it while stopping the presenter's player.
     */
    public boolean isPlayingRecording = false;
    private static final String TAG = "SpokenEvaluationDetailsActivity";
    private static final int DEFAULT_OFFSET = 0;
    private static final int ALTERNATE_OFFSET = 1;
    private ImageView backButton;
    private TextView titleView;
    private ImageView rightButton;
    private TextView scoreView;
    private TextView fluencyView;
    private TextView historyView;
    private TextView completionView;
    private TextView accuracyView;
    private NoScrollViewPager viewPager;
    private TextView replayView;
    private ImageView startRecordButton;
    private CircleProgressBarAndImageView recordProgressView;
    private TextView recordHintView;
    private LinearLayout nextLayout;
    private ImageView nextIcon;
    private TextView nextTextView;
    private ConstraintLayout evaluationLayout;
    /**
     * Built on first use in showRecordRationale and reused afterwards. The positive and negative
     * listeners dismiss this cached instance.
     */
    private AlertDialog recordRationaleDialog;
    /**
     * Built once in showRecordDenied and shown again only when it is not already showing.
     */
    private AlertDialog permissionDeniedDialog;
    /**
     * Replaced with a new dialog on every call to showRecordNeverAsk.
     */
    private AlertDialog neverAskAgainDialog;
    private AudioPlayer audioPlayer;
    private SpokenEvaluationDetailsActivityPresenter evaluationPresenter;
    private SpokenDetailFragmentViewPagerAdapter pagerAdapter;
    private TextView scoreLabelView;
    /**
     * Set only by setPartList from the LiveData. getPart, the click handlers, showScore and
     * updatePartResult all index it by currentIndex, so they assume a list has already arrived.
     */
    private List<PartListBean> partList;
    /**
     * Starts from the "currentPosition" extra, where -1 means "keep whatever page the pager
     * shows". After that, showPartState and the next button keep it equal to the selected page.
     */
    private int currentIndex = 0;
    /**
     * Set in startRecording and cleared in stopRecording. warnIfRecording reads it to block finish
     * and the explanation screen.
     */
    private boolean isRecording = false;
    /**
     * Absolute path of the last finished recording. updatePartResult copies it into both the
     * in-memory part and the database row.
     */
    private String audioPath;
    /**
     * Has three sources: the "spacePlenty" extra, the history screen's result and each score
     * response. While it is false, startRecording shows the storage dialog instead of recording.
     */
    private boolean hasSpaceLeft = true;
    /**
     * Decided in showScore from the index that was just scored. When true, the next button closes
     * the screen instead of advancing.
     */
    private boolean isLastPart = false;//是否是最后一句
    /**
     * Time of the last stop tap. It starts at 0, so the first start tap always passes the
     * one-second guard.
     */
    private long recordStopTime;
    /**
     * Time of the last start tap, written even when that tap is then rejected by the guard.
     */
    private long recordStartTime;
    /**
     * One Intent shared by the explanation and history launches. setClass retargets it before each
     * start.
     */
    private Intent intent;
    /**
     * This is set in onPause and read by onRecordFinished to discard a recording that finishes
     * while the screen is paused.
     */
    private boolean isPaused2 = false;
    /**
     * Raised by the first successful score and never cleared. finish reads it to decide whether to
     * report RESULT_SUBMITTED and push the list back.
     */
    private boolean submitted;

    /**
     * The base class gets its presenter from here, and initView casts that presenter back to
     * SpokenEvaluationDetailsActivityPresenter. An override of newPresenter therefore must keep
     * returning that type.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Each LiveData emission replaces the list and builds a new pager adapter through setPartList.
     */
    @Override
    public void onChanged(List<PartListBean> list) {
        setPartList(list);
    }

    /**
     * super.onDestroy runs first, and only then are recording and playback stopped, and only if
     * the presenter was assigned in initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopRecording stops any recording in progress before stopPlaying frees the presenter's
        // player.
        if (evaluationPresenter != null) {
            evaluationPresenter.stopRecording();
            evaluationPresenter.stopPlaying();
        }
    }

    /**
     * Hands the base class the AudioPlayer from the layout as its player. It is null until
     * bindViews has run.
     */
    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return audioPlayer;
    }

    /**
     * Returns a new builder on every call, so playVideo always configures a fresh set of options.
     */
    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        return new GSYVideoOptionBuilder();
    }

    @Override
    public void onFullscreenChanged() {}

    /**
     * Rotation is switched off for this screen's player.
     */
    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spoken_evaluation_details;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(mActivity)
                .titleBarMarginTop(R.id.spoken_detail_toolbar_include)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f).init();
    }

    protected SpokenEvaluationDetailsActivityPresenter newPresenter() {
        return new SpokenEvaluationDetailsActivityPresenter(mContext);
    }

    /**
     * Observing with this activity as owner means LiveData delivers the list only once the
     * activity is started. By then bindViews has filled the view fields that setupPager and
     * showPartState use.
     */
    @Override
    protected void initView(Bundle bundle) {
        evaluationPresenter = (SpokenEvaluationDetailsActivityPresenter) presenter;
        intent = new Intent();
        PartListBeanLiveData.getInstance().observe(this, this);
        bindViews();
        initHeader();
        bindClicks();
    }

    private void bindViews() {
        backButton = findViewById(R.id.spoken_detail_back);
        titleView = findViewById(R.id.spoken_detail_title);
        rightButton = findViewById(R.id.spoken_detail_right_btn);
        scoreView = findViewById(R.id.spoken_detail_score_tv);
        fluencyView = findViewById(R.id.spoken_detail_fluency_tv);
        historyView = findViewById(R.id.spoken_detail_history_tv);
        completionView = findViewById(R.id.spoken_detail_completion_tv);
        accuracyView = findViewById(R.id.spoken_detail_accuracy_tv);
        scoreLabelView = findViewById(R.id.spoken_detail_tv2);
        viewPager = findViewById(R.id.spoken_detail_vp);
        replayView = findViewById(R.id.spoken_detail_replay);
        startRecordButton = findViewById(R.id.spoken_detail_recording_start);
        recordProgressView = findViewById(R.id.spoken_detail_recording_stop);
        recordHintView = findViewById(R.id.spoken_detail_recording_text);
        nextLayout = findViewById(R.id.spoken_detail_next_ll);
        nextIcon = findViewById(R.id.spoken_detail_next_iv);
        nextTextView = findViewById(R.id.spoken_detail_next);
        evaluationLayout = findViewById(R.id.spoken_detail_evaluation_cl);
        audioPlayer = findViewById(R.id.spoken_audio_player);
    }

    /**
     * Fills the header from the "title" extra, then reads the start page and storage state and
     * asks for the microphone permission when the screen opens.
     */
    private void initHeader() {
        //设置头部
        rightButton.setVisibility(View.VISIBLE);
        titleView.setText(getIntent().getStringExtra("title"));
        rightButton.setImageResource(R.drawable.spoken_rule_icon);
        //初始化文案
        recordHintView.setText(mContext.getResources().getString(R.string.
                spoken_click_button_record_voice_text));
        // Same maximum that the start-record click sets again before each recording.
        // showRecordProgress feeds values against this ceiling.
        recordProgressView.setMaxProgress(600);
        //设置当前页签和位置
        currentIndex = getIntent().getIntExtra("currentPosition", -1);
        //是否有剩余空间
        hasSpaceLeft = getIntent().getBooleanExtra("spacePlenty", true);
        //录音权限
        SpokenRecordPermission.requestRecordAudioPermission(this);
    }

    /**
     * The parameter shadows the field. With the extra 3, the pager jumps to page 3 and
     * showPartState(3, …) sets the field. With -1, the pager's current item is used instead.
     */
    private void selectPage(int currentIndex) {
        if (currentIndex != -1) {
            viewPager.setCurrentItem(currentIndex);
        } else {
            currentIndex = viewPager.getCurrentItem();
        }
        PartListBean part = getPart(currentIndex);
        //更新view
        showPartState(currentIndex, part);
    }

    private void setupPager() {
        pagerAdapter = new SpokenDetailFragmentViewPagerAdapter(getSupportFragmentManager(),
                partList);
        viewPager.setAdapter(pagerAdapter);
        // Runs before the page-change listener is attached, so the first page's state is applied
        // directly here rather than through onPageSelected.
        selectPage(currentIndex);
        // Keeps two pages on each side alive.
        viewPager.setOffscreenPageLimit(2);
        // The negative margin makes neighbouring pages overlap the current one.
        // setClipChildren(false) lets them draw outside the pager, and the transformer scales
        // them.
        viewPager.setPageMargin(-mContext.getResources().getDimensionPixelOffset(R.dimen.dp_15));
        viewPager.setClipChildren(false);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Called repeatedly during drags and settling, so any playback of the user's
                // recording stops as soon as a page starts to move.
                if (evaluationPresenter != null) {
                    isPlayingRecording = false;
                    evaluationPresenter.stopPlaying();
                }
            }

            @Override
            public void onPageSelected(int position) {
                PartListBean part = getPart(position);
                //更新view
                showPartState(position, part);
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }

    /**
     * Switches the bottom area by the part's isread flag. 0 means unread and plays the part's
     * audio. 1 means read and shows stored scores. Any other value only refreshes the fragment's
     * position.
     */
    private void showPartState(int position, PartListBean part) {
        currentIndex = position;
        //更新position
        SpokenDetailViewPagerFragment currentFragment = (SpokenDetailViewPagerFragment)
                pagerAdapter.getFragment(currentIndex);
        if (currentFragment != null) {
            // Gives the page fragment the whole list and the new position for its own display.
            currentFragment.updatePosition(partList, position);
        }
        if (part.getIsread() == 0) {
            //未读
            //播放视频
            playVideo(part.getAudioPartUrl());
            evaluationLayout.setVisibility(View.INVISIBLE);
            nextLayout.setVisibility(View.GONE);
            replayView.setVisibility(View.GONE);
            recordHintView.setText(mContext.getResources().getString(R.string.
                    spoken_click_button_record_voice_text));
        } else if (part.getIsread() == 1) {
            //已读
            //停止播放视频
            pauseVideo();
            //停止播放背景音乐
            pauseFragment();
            //显示结果
            if (!StringUtils2.isEmpty(part.getScore())) {
                // The score string is parsed as a float and truncated, while the three subscores
                // are rounded. For example, score "85.7" shows 85 in green, and fluency "85.5"
                // shows 86. A non-numeric value makes the parse throw.
                scoreView.setTextColor((int) Float.parseFloat(part.getScore()) >= PASS_SCORE ?
                        mContext.getResources().getColor(R.color.color_A3FC4E) :
                        mContext.getResources().getColor(R.color.color_D03F37));
                scoreLabelView.setTextColor((int) Float.parseFloat(part.getScore()) >= PASS_SCORE ?
                        mContext.getResources().getColor(R.color.color_A3FC4E) :
                        mContext.getResources().getColor(R.color.color_D03F37));
                scoreView.setText(String.valueOf((int) Float.parseFloat(part.getScore())));
                // The subscores are parsed only when the score is non-empty, so a scored part must
                // also carry numeric fluency, completeness and accuracy strings.
                int fluency = (int) Math.round(Double.parseDouble(part.getFluency()));
                int complete = (int) Math.round(Double.parseDouble(part.getComplete()));
                int accuracy = (int) Math.round(Double.parseDouble(part.getAccuracy()));
                HighlightTextUtils.getInstance(mContext).setScoreText(fluency, fluencyView,
                        "流畅度：" + fluency + "分");
                HighlightTextUtils.getInstance(mContext).setScoreText(complete, completionView,
                        "完整度：" + complete + "分");
                HighlightTextUtils.getInstance(mContext).setScoreText(accuracy, accuracyView,
                        "准确度：" + accuracy + "分");
            }
            evaluationLayout.setVisibility(View.VISIBLE);
            //判断是否录制
            if (!StringUtils2.isEmpty(part.getAudioLocalPath())) {
                nextLayout.setVisibility(View.VISIBLE);
                replayView.setVisibility(View.VISIBLE);
                recordHintView.setText(mContext.getResources().getString(R.string.
                        spoken_re_record_voice_text));
            } else {
                nextLayout.setVisibility(View.GONE);
                replayView.setVisibility(View.GONE);
                recordHintView.setText(mContext.getResources().getString(R.string.
                        spoken_click_button_record_voice_text));
            }
        }
    }


    /**
     * Uses no bounds check, so the index must already be valid for partList.
     */
    private PartListBean getPart(int position) {
        return partList.get(position);
    }

    /**
     * Every button takes only its first click in each second. The returned subscriptions are not
     * kept, which is why the CheckResult lint warning is suppressed.
     */
    @SuppressLint("CheckResult")
    private void bindClicks() {
        RxView.clicks(backButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                finish();
            }
        });
        RxView.clicks(rightButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //暂停视频
                pauseVideo();
                //停止播放背景音乐
                pauseFragment();
                if (!warnIfRecording()) {
                    intent.setClass(mContext, StudyExplanationActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens the history screen for the current part. Result code 10006 carries a new
        // "spacePlenty" value, and any other code leaves hasSpaceLeft as it was.
        RxView.clicks(historyView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                intent.setClass(mContext, StudyHistoryScoreActivity.class);
                intent.putExtra("chapterDubPartId", partList.get(currentIndex).getChapterDubPartId());
                new ActivityResultHelper(mActivity).startForResult(intent,
                        new ActivityResultHelper.ResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == 10006) {
                                    hasSpaceLeft = data.getBooleanExtra("spacePlenty", true);
                                }
                            }
                        });
            }
        });
        RxView.clicks(replayView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                //暂停视频
                pauseVideo();
                //停止播放背景音乐
                pauseFragment();
                // Acts as a toggle: a second tap stops the user's recording. Playback starts only
                // when the current part has a stored local path.
                if (isPlayingRecording) {
                    //停止播放录音
                    stopAudio();
                } else {
                    //开始播放录音
                    String partAudioPath = partList.get(currentIndex).getAudioLocalPath();
                    if (!StringUtils2.isEmpty(partAudioPath)) {
                        playAudio(partAudioPath);
                    }
                }
            }
        });
        RxView.clicks(startRecordButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // Start taps within one second of the last stop are only logged. For example, a
                // stop at 5000 ms and a start at 5600 ms give 600 < 1000, so the tap is ignored.
                recordStartTime = System.currentTimeMillis();
                if (recordStartTime - recordStopTime < 1000L) {
                    LogUtils.error(TAG, "操作太频繁了，请稍后再试");
                } else {
                    recordProgressView.setMaxProgress(600);
                    startRecording();
                }
            }
        });
        RxView.clicks(recordProgressView).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // The mirror guard: a stop within one second of the last start tap is only logged.
                // That tap is measured even if it was itself rejected.
                recordStopTime = System.currentTimeMillis();
                LogUtils.error(TAG, "start:" + recordStartTime);
                LogUtils.error(TAG, "stop:" + recordStopTime);
                if (recordStopTime - recordStartTime < 1000L) {
                    LogUtils.error(TAG, "操作太频繁了，请稍后再试");
                } else {
                    stopRecording();
                }
            }
        });
        RxView.clicks(nextLayout).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) throws Exception {
                // On the last part the screen closes through finish, which still refuses while
                // recording. Otherwise the index advances, and setCurrentItem triggers
                // onPageSelected to redraw. On the final index the index stays put and only the
                // hint resets.
                if (isLastPart) {
                    //最后一句点击结束按钮退出即可
                    finish();
                } else {
                    //跳转下一句
                    if (currentIndex + 1 < partList.size()) {
                        currentIndex++;
                        viewPager.setCurrentItem(currentIndex);
                    }
                    //设置提示语为：点击按钮录制配音
                    recordHintView.setText(mContext.getResources().getString(R.string.
                            spoken_click_button_record_voice_text));
                }
            }
        });
    }

    //如果正在录音，则Toast提示，停止返回、跳转其他界面等操作
    public boolean warnIfRecording() {
        boolean recording = isRecording;
        if (recording) {
            ToastUtils.showShortToast(mContext, mContext.getResources().
                    getString(R.string.recording_text));
        }
        return recording;
    }

    //显示存储空间提示
    private void showStudySpaceDialog() {
        StudySpaceDialogFragment.newInstance().show(
                getSupportFragmentManager(), "showStudySpaceDialog");
    }

    //开始录制
    private void startRecording() {
        //暂停视频
        pauseVideo();
        //停止播放背景音乐
        pauseFragment();
        //判断空间
        if (!hasSpaceLeft) {
            //弹出存储空间提示框
            showStudySpaceDialog();
        } else {
            isRecording = true;
            startRecordButton.setVisibility(View.GONE);
            recordProgressView.setVisibility(View.VISIBLE);
            recordProgressView.playAnimation();
            // Hides the results, next and replay during recording. They return through showScore,
            // or in the initial layout through onFail or a paused finish.
            evaluationLayout.setVisibility(View.INVISIBLE);
            nextLayout.setVisibility(View.GONE);
            replayView.setVisibility(View.GONE);
            recordHintView.setText(mContext.getResources().getString(R.string.
                    spoken_record_voice_text));
            //禁止左右滑动
            viewPager.setPagerEnabled(false);
            //点击开始录制后需要停止上个流程
            evaluationPresenter.stopRecording();
            //开始录制
            evaluationPresenter.startRecording(60, RECORD_DELAY);
        }
    }

    //停止录制
    private void stopRecording() {
        isRecording = false;
        //停止录制
        evaluationPresenter.stopRecording();
    }

    //播放录音
    private void playAudio(String audioPath) {
        // Raises the flag before asking the presenter to play the given file. The replay button's
        // next tap then stops it.
        isPlayingRecording = true;
        evaluationPresenter.play(audioPath);
    }

    //停止播放录音
    public void stopAudio() {
        isPlayingRecording = false;
        evaluationPresenter.stopPlaying();
    }

    @Override
    protected void onResume() {
        // The base class's isPaused flag is cleared before super.onResume, while isPaused2 is
        // cleared after it.
        isPaused = false;
        super.onResume();
        isPaused2 = false;
    }

    @Override
    protected void onPause() {
        //停止播放录音、停止录制
        stopAudio();
        // The flag is raised before stopRecording so that a file reported after this stop is
        // thrown away by onRecordFinished and the screen returns to its initial state instead of
        // uploading.
        isPaused2 = true;
        stopRecording();
        //停止播放视频
        pauseVideo();
        //停止播放背景音乐
        pauseFragment();
        super.onPause();
    }

    //上传评测数据
    private void uploadEvaluation(String text, String content, int chapterId, int chapterVideoId,
                                  int chapterDubPartId) {
        Map<String, String> params = new HashMap<>();
        params.put("text", content);
        params.put("chapter_id", String.valueOf(chapterId));
        params.put("chapter_video_id", String.valueOf(chapterVideoId));
        params.put("chapter_dub_part_id", String.valueOf(chapterDubPartId));
        //文件
        File file = new File(text);
        evaluationPresenter.upload(params, file);
    }

    @Override
    public void onRecordStopped() {
        startRecordButton.setVisibility(View.VISIBLE);
        recordProgressView.setVisibility(View.GONE);
        recordProgressView.resetProgress();
    }

    @Override
    public void onPlayerReady(MediaPlayer mediaPlayer) {
        LogUtils.error(TAG, "准备播放");
    }

    @Override
    public void onPlayerStopped(MediaPlayer mediaPlayer) {
        stopAudio();
        LogUtils.error(TAG, "播放完成");
    }

    @Override
    public void onPlayerReleased() {
        LogUtils.error(TAG, "stop play");
    }

    @Override
    public void showScore(DataBean dataBean) {
        LogUtils.error(TAG, "提交成功");
        submitted = true;
        //更新存储空间
        hasSpaceLeft = dataBean.getSpacePlenty();
        //更新评测完成后的数据
        updatePartResult(dataBean);
        //判断是否是结束
        if (currentIndex + 1 == partList.size()) {
            nextTextView.setText(mContext.getResources().getString(R.string.
                    spoken_evaluation_details_end_text));
            nextIcon.setImageResource(R.drawable.spoken_evaluation_details_stop_icon);
            isLastPart = true;
        } else {
            nextTextView.setText(mContext.getResources().getString(R.string.next_sentence_text));
            nextIcon.setImageResource(R.drawable.spoken_evaluation_details_next_icon);
            isLastPart = false;
        }
        //解锁左右滑动
        viewPager.setPagerEnabled(true);
        //设置提示语为：点击按钮重新录制配音
        recordHintView.setText(mContext.getResources().getString(R.string.
                spoken_re_record_voice_text));
        nextLayout.setVisibility(View.VISIBLE);
        replayView.setVisibility(View.VISIBLE);
        //评测显示
        evaluationLayout.setVisibility(View.VISIBLE);
        // The score here goes through StringUtils.toInteger, while showPartState uses a float
        // parse. The subscores are rounded the same way in both places.
        scoreView.setText(String.valueOf(StringUtils.toInteger(dataBean.getScore())));
        scoreView.setTextColor(StringUtils.toInteger(dataBean.getScore()) >= PASS_SCORE ? mContext.
                getResources().getColor(R.color.color_A3FC4E) : mContext.getResources().
                getColor(R.color.color_D03F37));
        scoreLabelView.setTextColor(StringUtils.toInteger(dataBean.getScore()) >= PASS_SCORE ?
                mContext.getResources().getColor(R.color.color_A3FC4E) :
                mContext.getResources().getColor(R.color.color_D03F37));
        int fluency = (int) Math.round(Double.parseDouble(dataBean.getFluency()));
        int complete = (int) Math.round(Double.parseDouble(dataBean.getComplete()));
        int accuracy = (int) Math.round(Double.parseDouble(dataBean.getAccuracy()));
        HighlightTextUtils.getInstance(mContext).setScoreText(fluency, fluencyView,
                "流畅度：" + fluency + "分");
        HighlightTextUtils.getInstance(mContext).setScoreText(complete, completionView,
                "完整度：" + complete + "分");
        HighlightTextUtils.getInstance(mContext).setScoreText(accuracy, accuracyView,
                "准确度：" + accuracy + "分");
        //是否完成这一句
        if (!StringUtils2.isEmpty(partList) && partList.get(currentIndex) != null) {
            partList.get(currentIndex).setIsComplete(1);
        }
    }

    @Override
    public void onRecordError(String audioUrl) {
        LogUtils.error(TAG, "录制失败");
    }

    /**
     * Writes the result into the in-memory part, including the latest audioPath, and into the
     * matching database row from evaluationPresenter.getEvaluation(currentIndex). It then tells
     * the visible fragment to redraw.
     */
    private void updatePartResult(DataBean dataBean) {
        PartListBean part = partList.get(currentIndex);
        part.setIsread(1);
        part.setAudioLocalPath(audioPath);
        part.setAccuracy(dataBean.getAccuracy());
        part.setComplete(dataBean.getComplete());
        part.setFluency(dataBean.getFluency());
        part.setScore(StringUtils.objectToString(dataBean.getScore()));
        part.setWordsList(dataBean.getWordsListBeans());
        partList.set(currentIndex, part);
        //更新数据库
        SpokenEvaluationBean evaluation =
                evaluationPresenter.getEvaluation(currentIndex);
        evaluation.setAudioLocalPath(audioPath);
        evaluation.setAccuracy(dataBean.getAccuracy());
        evaluation.setComplete(dataBean.getComplete());
        evaluation.setFluency(dataBean.getFluency());
        evaluation.setScore(StringUtils.objectToString(dataBean.getScore()));
        // Persists the scores and the path so they can be read back for this part later.
        AppDataManager.getInstance().getDatabase().getSpokenEvaluationBeanDao().update(evaluation);
        //更新position
        SpokenDetailViewPagerFragment currentFragment = (SpokenDetailViewPagerFragment)
                pagerAdapter.getFragment(currentIndex);
        if (currentFragment != null) {
            currentFragment.updatePosition(partList, currentIndex);
        }
    }

    @Override
    public void onFail(int error, String errorMsg) {
        if (error != BaseRequest.CODE_SUCCESS && error != 7000 && error != 6000) {
            ToastUtils.showShortToast(mContext, errorMsg);
            evaluationLayout.setVisibility(View.INVISIBLE);
            startRecordButton.setVisibility(View.VISIBLE);
            recordProgressView.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
            replayView.setVisibility(View.GONE);
            recordHintView.setText(mContext.getResources().getString(R.string.
                    spoken_click_button_record_voice_text));
            //解锁左右滑动
            viewPager.setPagerEnabled(true);
            stopRecording();
        } else {
            super.onFail(error, errorMsg);
        }
    }

    /**
     * Receives the finished recording file. It either discards it because the screen is paused, or
     * uploads it for the part at currentIndex.
     */
    @Override
    public void onRecordFinished(File file) {
        //页面已暂停（如锁屏或切到后台）时不评测，恢复初始状态
        if (isPaused2) {
            evaluationLayout.setVisibility(View.INVISIBLE);
            startRecordButton.setVisibility(View.VISIBLE);
            recordProgressView.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
            replayView.setVisibility(View.GONE);
            recordHintView.setText(mContext.getResources().getString(R.string.
                    spoken_click_button_record_voice_text));
            //解锁左右滑动
            viewPager.setPagerEnabled(true);
            // Clears the flag here as well as in onResume, so only one finished file is discarded
            // per pause.
            isPaused2 = false;
        } else {
            // audioPath always holds the latest recording, whichever page it came from.
            // updatePartResult reads it, while replay reads the page's own stored path.
            audioPath = file.getAbsolutePath();
            if (!StringUtils2.isEmpty(audioPath)) {
                //开始评测
                LogUtils.error(TAG, "录制成功");
                LogUtils.error(TAG, "路径是:" + audioPath);
                // With an empty list nothing is uploaded, and the recording layout stays until
                // another action changes it.
                if (!StringUtils2.isEmpty(partList)) {
                    PartListBean part = partList.get(currentIndex);
                    LogUtils.error(TAG, "text:" + part.getContent());
                    LogUtils.error(TAG, "chapterId:" + part.getChapterId());
                    LogUtils.error(TAG, "chapterVideoId:" + part.getChapterVideoId());
                    LogUtils.error(TAG, "chapterDubPartId:" + part.getChapterDubPartId());
                    LogUtils.error(TAG, "audioRecordPath:" + audioPath);
                    uploadEvaluation(audioPath, part.getContent(), part.getChapterId(),
                            part.getChapterVideoId(), part.getChapterDubPartId());
                }
            }
        }
    }

    @Override
    public void showRecordProgress(float volume) {
        LogUtils.error(TAG, "progress:" + volume);
        //进度条
        recordProgressView.setProgress((int) volume);
    }

    @Override
    public void onRecordTimeUp(int currentTime) {
        LogUtils.error(TAG, "录制时长到了以后，自动停止");
        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.
                record_time_up_please_next_quick), 2000);
        stopRecording();
    }

    /**
     * The PermissionsDispatcher annotation marks this as the action that needs RECORD_AUDIO. The
     * body is empty because recording starts from the record button.
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    void startRecordWithPermission() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // super runs first so the base class also sees the result, then SpokenRecordPermission
        // receives the request code and grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SpokenRecordPermission.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.RECORD_AUDIO)
    void showRecordRationale(PermissionRequest request) {
        if (recordRationaleDialog == null) {
            recordRationaleDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setTitle(R.string.warmPrompt).setMessage(R.string.record_audio_permission_text)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recordRationaleDialog.dismiss();
                            request.proceed();
                        }
                    }).setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            recordRationaleDialog.dismiss();
                            request.cancel();
                        }
                    }).create();
        }
        recordRationaleDialog.show();
        try {
            // Reaches the AlertDialog's private message view by reflection to make its text black.
            // If those fields are not found, the stack trace is printed and the default colour
            // stays.
            Field mField = AlertDialog.class.getDeclaredField("mAlert");
            mField.setAccessible(true);
            //获取mAlert对象
            Object mAlert = mField.get(recordRationaleDialog);
            //获取mAlert对象的某个属性
            Field mMessage = mAlert.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlert);
            //设置消息文字颜色
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    void showRecordDenied() {
        //判断dialog是否创建
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.
                            OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDeniedDialog.dismiss();
                            //点击确定，关闭当前页面
                            finish();
                        }
                    }).setNegativeButton(getString(R.string.cancel), new DialogInterface.
                            OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDeniedDialog.dismiss();
                            //再次申请权限
                            SpokenRecordPermission.requestRecordAudioPermission(
                                    SpokenEvaluationDetailsActivity.this);
                        }
                    }).setCancelable(false).setMessage(R.string.RejectionWillNotBeSavedLocally).create();
        }
        //未显示的时候才显示
        if (!permissionDeniedDialog.isShowing()) {
            permissionDeniedDialog.show();
        }
        try {
            Field mField = AlertDialog.class.getDeclaredField("mAlert");
            mField.setAccessible(true);
            //获取mAlert对象
            Object mAlert = mField.get(permissionDeniedDialog);
            //获取mAlert对象的某个属性
            Field mMessage = mAlert.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlert);
            //设置消息文字颜色
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    void showRecordNeverAsk() {
        neverAskAgainDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog).setPositiveButton(
                mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskAgainDialog.dismiss();
                        try {
                            new PermissionPageUtils(mContext).openPermissionPage();
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, mContext.getResources().
                                    getString(R.string.allow_record_permission_text));
                        }
                    }
                }).setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                neverAskAgainDialog.dismiss();
                finish();
            }
        }).setCancelable(false).setMessage(R.string.record_audio_permission_never_text).create();
        neverAskAgainDialog.show();

        try {
            Field mField = AlertDialog.class.getDeclaredField("mAlert");
            mField.setAccessible(true);
            //获取mAlert对象
            Object mAlert = mField.get(neverAskAgainDialog);
            //获取mAlert对象的某个属性
            Field mMessage = mAlert.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlert);
            //设置消息文字颜色
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        if (!warnIfRecording()) {
            if (submitted) {
                setResult(RESULT_SUBMITTED);
                //返回时更新数据
                PartListBeanLiveData.getInstance().setValue(partList);
            }
            super.finish();
        }
    }

    /**
     * Stops playback in the fragment for currentIndex. The fragment can be null when the adapter
     * has none for that index.
     */
    private void pauseFragment() {
        SpokenDetailViewPagerFragment currentFragment = (SpokenDetailViewPagerFragment)
                pagerAdapter.getFragment(currentIndex);
        if (currentFragment != null) {
            currentFragment.stopPlayback();
        }
    }

    /**
     * Pauses the header player and then clears isPrepared and the fragment's loading animation
     * through resetPlayer.
     */
    public void pauseVideo() {
        //安全起见，判断一下
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
            //重置播放状态
            resetPlayer();
        }
    }

    /**
     * Releases the player, sets it up again with a fresh option builder for the part's audio URL
     * and starts it 80 ms later. The progress indicator shows until the status listener reports a
     * change.
     */
    private void playVideo(String url) {
        audioPlayer.release();
        audioPlayer.restartTimerTask();
        initVideo();
        getVideoOptionBuilder()
                .setUrl(url)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(false)
                .setLooping(false)
                .setStartAfterPrepared(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .build(audioPlayer);
        audioPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                isPrepared = true;
                audioPlayer.startPlayLogic();
            }
        }, 80);
        showProgress();
        audioPlayer.setStatusListener(new AudioPlayer.StatusListener() {
            @Override
            public void onStatusChanged(int newStatus) {
                // Status -1 is handled as a playback error and resets the player state. Every
                // other status only hides the progress indicator.
                if (newStatus == -1) {
                    //播放出错，重置播放状态
                    resetPlayer();
                } else {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * Clears the base class's isPrepared flag. It checks the adapter for null, so it can run
     * before any list has arrived.
     */
    public void resetPlayer() {
        isPrepared = false;
        if (pagerAdapter != null) {
            SpokenDetailViewPagerFragment currentFragment = (SpokenDetailViewPagerFragment)
                    pagerAdapter.getFragment(currentIndex);
            if (currentFragment != null) {
                currentFragment.stopLoadingAnim();
            }
        }
    }

    /**
     * Replacing the list always creates a new adapter and reselects currentIndex, so a later
     * emission keeps the page the user was on.
     */
    public void setPartList(List<PartListBean> partList) {
        this.partList = partList;
        setupPager();
    }
}
