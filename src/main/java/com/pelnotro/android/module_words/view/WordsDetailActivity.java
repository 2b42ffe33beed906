/*
 * Runs a word follow-reading drill. A grade and unit choice arrives through WordsUnitLiveData, and
 * onGradeSelected turns it into gradeId and unitId. loadWordList then asks the presenter for that
 * unit's words, and showWordList hands them to showWord, which displays the word and starts its
 * pronunciation. The learner records a take of up to MAX_RECORD_SECONDS through the presenter;
 * onRecordFinished uploads it with the word's data, and onScoreResult picks one of three star
 * images and reveals replay and next. dataList and currentIndex are shared by every step, while
 * the playing, recording, paused and playTarget flags decide which buttons show and whether finish
 * or a new playback may go ahead.
 */
package com.pelnotro.android.module_words.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.CaterpillarIndicator;
import com.pelnotro.android.lib_common.widget.CustomizeViewPager;
import com.pelnotro.android.lib_common.widget.spoken.CircleProgressBarAndImageView;
import com.pelnotro.android.lib_common.widget.text.BaseGridTextView;
import com.pelnotro.android.lib_common.widget.video.AudioPlayer;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.contract.WordPracticeContract;
import com.pelnotro.android.module_words.adapter.WordsDetailVpAdapter;
import com.pelnotro.android.module_words.bean.WordsSelectGradeChildBean;
import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;
import com.pelnotro.android.module_words.presentation.WordPracticePresenter;
import com.pelnotro.android.module_words.liveData.WordsUnitLiveData;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * Description: 单词详情
 */
@RuntimePermissions
public class WordsDetailActivity
        extends GSYBaseActivityDetail<StandardGSYVideoPlayer, WordPracticeContract.WordPracticeContractView, WordPracticePresenter>
        implements Observer<WordsSelectGradeParentBean>, WordPracticeContract.WordPracticeContractView {

    private static final String TAG = "WordsDetailActivity";
    /**
     * 录音限制最大时长
     */
    public static final int MAX_RECORD_SECONDS = 10;
    /**
     * 最大的进度
     */
    public static final int MAX_PROGRESS = 100;
    /**
     * Grade and unit taken from the selected child of the last grade choice. Both start at 0 and
     * are sent as strings when the list is loaded and with each upload.
     */
    private int gradeId;
    private int unitId;
    private WordsSelectGradeParentBean gradeBean;

    /**
     * Runs for each grade value WordsUnitLiveData delivers to this activity, which initView
     * registers as both lifecycle owner and observer. Every delivery reloads the word list.
     */
    @Override
    public void onChanged(WordsSelectGradeParentBean wordsSelectGradeParentBean) {
        onGradeSelected(wordsSelectGradeParentBean);
    }

    /**
     * Star images by score tier, as chosen in onScoreResult: index 0 below 60, index 1 for 60 to
     * 89, index 2 for 90 and above.
     */
    int[] starDrawables = {
            R.drawable.study_oral_practice_one_star_icon,
            R.drawable.study_oral_practice_two_star_icon,
            R.drawable.study_oral_practice_three_star_icon,};

    private ImageView backView;
    private TextView titleView;
    private TextView rightTextView;
    private ImageView coverImage;
    private BaseGridTextView wordView;
    private TextView symbolView;
    private TextView translationView;
    private ImageView playButton;
    private CaterpillarIndicator indicator;
    private CustomizeViewPager viewPager;
    private ImageView playerGifView;
    private LinearLayout replayLayout;
    private LinearLayout recordingLayout;
    private ImageView recordStartView;
    private CircleProgressBarAndImageView recordStopView;
    private LinearLayout nextLayout;
    private TextView recordingText;
    private ImageView nextIcon;
    private TextView nextText;
    /**
     * Words last passed to showWordList, and the position of the word on screen. currentIndex is
     * changed only by the target-word search in showWordList and by the next button.
     */
    private List<DataListBean> dataList;
    private int currentIndex;
    /**
     * The rationale and denied dialogs are built once and reused; the never-ask dialog is rebuilt
     * on every call.
     */
    private AlertDialog rationaleDialog;
    private AlertDialog deniedDialog;
    private AlertDialog neverAskDialog;
    /**
     * Click times in milliseconds. The start handler ignores a start less than a second after the
     * last stop, and the stop handler ignores a stop less than a second after the start.
     */
    private long startTime;
    private long stopTime;
    /**
     * This class's own pause flag, separate from the inherited isPaused. onPause sets it before
     * ending a take, so onRecordFinished discards that take instead of uploading it.
     */
    private boolean paused = false;
    /**
     * True from startRecording until stopRecording. While set, isRecordingBusy blocks finish,
     * pronunciation and replay.
     */
    private boolean recording = false;
    public boolean playing = false;
    /**
     * Set by onScoreResult when the scored word is the last one; the next button then closes the
     * screen.
     */
    private boolean isLastWord = false;
    /**
     * Set on the first score received; makes finish return result code 110.
     */
    private boolean hasRecorded;
    /**
     * Absolute path of the latest take. The replay button plays it, and each new take replaces it.
     */
    private String audioRecordPath;
    private AudioPlayer audioPlayer;
    private WordPracticePresenter wordsPresenter;
    /**
     * Taken from the intent extra "currentWordId", 0 when absent. showWordList acts on a positive
     * value once, then sets it to -1.
     */
    private int targetWordId;
    /**
     * 1 marks the word's own pronunciation, which swaps the play button for the animated image; 2
     * marks the learner's take, which leaves those views alone. Callers set it before playVoice.
     */
    private int playTarget = 1;
    private ImageView starImage;
    /**
     * Kept so showWord can remove the previous word's listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * initView casts the base presenter to WordPracticePresenter. The cast holds because
     * newPresenter's return type guarantees that class.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Places the toolbar below the status bar, leaves the navigation bar untouched and asks
        // for dark status-bar text.
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.words_detail_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    /**
     * Presenter factory; an override must still return a WordPracticePresenter.
     */
    protected WordPracticePresenter newPresenter() {
        return new WordPracticePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_words_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registering first lets the grade choice, not this method, start the first load.
        // targetWordId is read before any list arrives, so showWordList can open on the word after
        // the target.
        WordsUnitLiveData.getInstance().observe(this, this);
        targetWordId = getIntent().getIntExtra("currentWordId", 0);
        // Kept separately so later calls reach the WordPracticePresenter methods without casting
        // each time.
        wordsPresenter = (WordPracticePresenter) presenter;
        RecordAudioPermission.requestRecordAudio(this);
        // Views must be looked up before bindClickListeners, because each RxView.clicks call needs
        // the actual view object.
        initViews();
        bindClickListeners();
    }

    /**
     * Every button goes through throttleFirst, so only the first click in each one-second window
     * is handled. The returned subscriptions are not kept, hence the CheckResult suppression.
     */
    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        //返回
        RxView.clicks(backView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onClickEvent((Unit) o);
            }

            public void onClickEvent(Unit unit) throws Exception {
                finish();
            }
        });
        //单词发声（嘴巴）
        RxView.clicks(playButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onClickEvent((Unit) o);
            }

            public void onClickEvent(Unit unit) throws Exception {
                // While recording, this only shows a toast. stopPlaying clears playing before it
                // is tested, so a click always restarts the word's pronunciation rather than
                // toggling it off.
                if (!isRecordingBusy()) {
                    stopPlaying();
                    //播放单词发音
                    if (!StringUtils2.isEmpty(dataList)) {
                        String voiceUrl = dataList.get(currentIndex).getVoiceUrl();
                        playTarget = 1;
                        if (playing) {
                            stopPlaying();
                        } else {
                            if (!StringUtils2.isEmpty(voiceUrl)) {
                                playVoice(voiceUrl);
                            }
                        }
                    }
                }
            }
        });
        //开始录音
        RxView.clicks(recordStartView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onClickEvent((Unit) o);
            }

            public void onClickEvent(Unit unit) throws Exception {
                // Measures time since the last stop click. For example, a stop at 5000 ms and a
                // start at 5600 ms gives 600, under 1000, so only a log line is written and no
                // take starts.
                startTime = System.currentTimeMillis();
                if (startTime - stopTime < 1000) {
                    LogUtils.error(TAG, "操作太频繁了，请稍后再试");
                } else {
                    recordStopView.setMaxProgress(MAX_PROGRESS);
                    startRecording();
                }
            }
        });
        //结束录音
        RxView.clicks(recordStopView).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onClickEvent((Unit) o);
            }

            public void onClickEvent(Unit unit) throws Exception {
                // A stop less than 1000 ms after the start is only logged. The take keeps running
                // until a later stop, the time limit, a failure or a pause ends it.
                stopTime = System.currentTimeMillis();
                LogUtils.error(TAG, "start:" + startTime);
                LogUtils.error(TAG, "stop:" + stopTime);
                if (stopTime - startTime < 1000) {
                    LogUtils.error(TAG, "操作太频繁了，请稍后再试");
                } else {
                    stopRecording();
                }
            }
        });
        //重新回放
        RxView.clicks(replayLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onClickEvent((Unit) o);
            }

            public void onClickEvent(Unit unit) throws Exception {
                // Stops the current playback if one is running. Otherwise it plays the last take
                // with playTarget 2, and does nothing before the first take exists.
                if (!isRecordingBusy()) {
                    if (playing) {
                        stopPlaying();
                    } else {
                        if (!StringUtils2.isEmpty(audioRecordPath)) {
                            playTarget = 2;
                            playVoice(audioRecordPath);
                        }
                    }
                }
            }
        });
        //下一个
        RxView.clicks(nextLayout).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                onClickEvent((Unit) o);
            }

            public void onClickEvent(Unit unit) throws Exception {
                // Pronunciation is stopped before moving on. After the last word has been scored,
                // this click closes the screen instead.
                stopPlaying();
                if (isLastWord) {
                    finish();
                } else {
                    // Moves on by one and redraws through showWordList. This relies on
                    // targetWordId having already been cleared, or on it not matching any word.
                    currentIndex++;
                    showWordList(dataList);
                    recordingText.setText(mContext.getResources().getString(R.string.spoken_click_button_record_voice_text));
                }
            }
        });
    }

    /**
     * Sends the current gradeId and unitId as strings to the presenter; the word list comes back
     * to this view through showWordList.
     */
    private void loadWordList() {
        Map<String, String> params = new HashMap<>();
        params.put("gradeId", String.valueOf(gradeId));
        params.put("unitId", String.valueOf(unitId));
        wordsPresenter.loadWordUntilList(params);
    }

    /**
     * Looks up every view once. audioPlayer is also the player that getVideoPlayer hands to the
     * base class.
     */
    private void initViews() {
        //toolbar
        backView = findViewById(R.id.layout_toolbar_back);
        titleView = findViewById(R.id.layout_toolbar_title);
        rightTextView = findViewById(R.id.layout_toolbar_right_text);
        //封面
        coverImage = findViewById(R.id.words_detail_cover);
        //单词
        wordView = findViewById(R.id.words_detail_word);
        //音标
        symbolView = findViewById(R.id.words_detail_symbol);
        //汉语翻译
        translationView = findViewById(R.id.words_detail_translation);
        //播放
        playButton = findViewById(R.id.words_detail_player);
        //标签
        indicator = findViewById(R.id.words_detail_indicator);
        //英语例句，英语短语
        viewPager = findViewById(R.id.words_detail_vp);
        //重新回听
        replayLayout = findViewById(R.id.words_details_replay_ll);
        playerGifView = findViewById(R.id.words_detail_player_gif);
        //录音相关
        recordingLayout = findViewById(R.id.words_details_recording_ll);
        recordStartView = findViewById(R.id.words_details_recording_start);
        recordStopView = findViewById(R.id.words_details_recording_stop);
        recordingText = findViewById(R.id.words_details_recording_text);
        nextLayout = findViewById(R.id.words_details_next_ll);
        nextIcon = findViewById(R.id.words_details_next_iv);
        nextText = findViewById(R.id.words_details_next);
        starImage = findViewById(R.id.words_detail_star_img);
        titleView.setText("跟读练习");
        audioPlayer = findViewById(R.id.words_detail_audio);
    }

    @Override
    public void showWordList(List<DataListBean> list) {
        // The list is stored before the empty check. An empty or null result therefore still
        // replaces dataList, while the previously shown word stays on screen.
        dataList = list;
        if (StringUtils2.isEmpty(list)) {
            return;
        }
        // With a target id, the screen opens on the word after the target and wraps to the first.
        // In a five-word list, a target at index 2 gives currentIndex 3 and a target at index 4
        // gives 0. Setting targetWordId to -1 limits this jump to the first list that contains the
        // target.
        if (targetWordId > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (targetWordId == list.get(i).getId()) {
                    targetWordId = -1;
                    currentIndex = i + 1;
                    if (i == list.size() - 1) currentIndex = 0;
                    break;
                }
            }
        }
        // If no word matched, currentIndex keeps its previous value, which is 0 on the first load.
        showWord(dataList.get(currentIndex));
    }

    @Override
    protected void onResume() {
        // The inherited isPaused is cleared before super.onResume; this class's paused flag is
        // cleared after it.
        isPaused = false;
        super.onResume();
        paused = false;
    }

    @Override
    protected void onPause() {
        // paused is set before stopRecording, so that if onRecordFinished reports the interrupted
        // take, it resets the record buttons instead of uploading.
        stopPlaying();
        paused = true;
        stopRecording();
        super.onPause();
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Any playback is stopped before recording begins. The stop view then shows a progress
        // ring that onRecordProgress fills, while stars, next and replay stay hidden until a score
        // arrives.
        stopPlaying();
        recording = true;
        starImage.setVisibility(View.GONE);
        recordStartView.setVisibility(View.GONE);
        recordStopView.setVisibility(View.VISIBLE);
        recordStopView.setMaxProgress(MAX_PROGRESS);
        recordStopView.playAnimation();
        nextLayout.setVisibility(View.GONE);
        replayLayout.setVisibility(View.GONE);
        recordingText.setText(mContext.getResources().getString(R.string.spoken_record_voice_text));
        // Any take the presenter may still be running is stopped before a new one starts with the
        // MAX_RECORD_SECONDS limit.
        wordsPresenter.stopRecording();
        wordsPresenter.startRecording(MAX_RECORD_SECONDS, 100);
    }

    @Override
    public void onRecordFinished(File file) {
        // A take that ends while paused is thrown away. The buttons return to the start state and
        // paused is cleared, so the next finished take uploads normally.
        if (paused) {
            recordStartView.setVisibility(View.VISIBLE);
            recordStopView.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
            replayLayout.setVisibility(View.GONE);
            recordingText.setText(mContext.getResources().getString(R.string.spoken_click_button_record_voice_text));
            paused = false;
        } else {
            // Otherwise the path is kept for replay. If words are loaded, the file is uploaded
            // with the current word's id, text, phonetic sign, translation, voice and image URLs,
            // plus gradeId and unitId.
            audioRecordPath = file.getAbsolutePath();
            if (!StringUtils2.isEmpty(audioRecordPath)) {
                LogUtils.error(TAG, "录制成功");
                LogUtils.error(TAG, "路径是:" + audioRecordPath);
                if (!StringUtils2.isEmpty(dataList)) {
                    LogUtils.error(TAG, "gradeId:" + gradeId);
                    LogUtils.error(TAG, "unitId:" + unitId);
                    LogUtils.error(TAG, "audioRecordPath:" + audioRecordPath);
                    Map<String, String> params = new HashMap<>();
                    params.put("type", "1");
                    params.put("englishWordsId", String.valueOf(dataList.get(currentIndex).getId()));
                    params.put("word", dataList.get(currentIndex).getWord());
                    params.put("phoneticSign", dataList.get(currentIndex).getPhoneticSign());
                    params.put("translate", dataList.get(currentIndex).getTranslate());
                    params.put("voiceUrl", dataList.get(currentIndex).getVoiceUrl());
                    params.put("imgUrl", dataList.get(currentIndex).getImgUrl());
                    params.put("gradeId", String.valueOf(gradeId));
                    params.put("unitId", String.valueOf(unitId));
                    // Sends 2 on the last word and 1 otherwise. With 8 words, currentIndex 7 gives
                    // 7 + 1 == 8, so 2 is sent.
                    params.put("progress", String.valueOf(currentIndex + 1 == dataList.size() ? 2 : 1));
                    File audioFile = new File(audioRecordPath);
                    wordsPresenter.uploadRecordedWord(params, audioFile);
                }
            }
        }
    }

    /**
     * Clears recording at once, so finish and playback are allowed again before any later callback
     * about the take.
     */
    private void stopRecording() {
        recording = false;
        wordsPresenter.stopRecording();
    }

    @Override
    public void onRecordProgress(float progress) {
        LogUtils.error(TAG, "progress:" + progress);
        // The float is truncated toward zero, so 37.8 becomes 37, measured against the
        // MAX_PROGRESS maximum set when recording starts.
        recordStopView.setProgress((int) progress);
    }

    @Override
    public void onRecordTimeUp(int time) {
        LogUtils.error(TAG, "录制时长到了以后，自动停止");
        // Shows the time-up toast for 2000 ms, then ends the take directly, without the stop
        // button's one-second check.
        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.record_time_up_please_next_quick), 2000);
        stopRecording();
    }

    @Override
    public void resetRecordView() {
        // Puts the start button back and empties the progress ring; stars, next and replay are
        // left as they are.
        recordStartView.setVisibility(View.VISIBLE);
        recordStopView.setVisibility(View.GONE);
        recordStopView.resetProgress();
    }

    @Override
    public void onRecordFail(String message) {
        // Besides ending the take, this returns the record area to its start state with the
        // original prompt.
        LogUtils.error(TAG, "录制失败");
        // Also ends the take's timer, which would otherwise report the time as up.
        stopRecording();
        resetRecordView();
        recordingText.setText(mContext.getResources().getString(R.string.spoken_click_button_record_voice_text));
    }

    @Override
    public void finish() {
        // Closing is refused with a toast while recording, including from the toolbar back button
        // and the dialog buttons that call finish. After at least one score, the caller receives
        // result code 110.
        if (!isRecordingBusy()) {
            if (hasRecorded) {
                setResult(110);
            }
            super.finish();
        }
    }

    //是否正在录音
    public boolean isRecordingBusy() {
        // Shows the recording toast whenever it returns true, so callers need no message of their
        // own.
        boolean busy = false;
        if (recording) {
            busy = true;
            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.recording_text));
        }
        return busy;
    }

    //显示当前单词需要识别的结果
    @Override
    public void onScoreResult(DataBean bean) {
        // Records that a result exists, for finish. When the scored word is the last one, the next
        // button becomes an end button and isLastWord makes its next click close the screen.
        hasRecorded = true;
        if (currentIndex + 1 == dataList.size()) {
            nextText.setText(mContext.getResources().getString(R.string.spoken_evaluation_details_end_text));
            nextIcon.setImageResource(R.drawable.spoken_evaluation_details_stop_icon);
            isLastWord = true;
        } else {
            nextText.setText(mContext.getResources().getString(R.string.next_sentence_text));
            nextIcon.setImageResource(R.drawable.spoken_evaluation_details_next_icon);
        }
        recordingText.setText(mContext.getResources().getString(R.string.spoken_re_record_voice_text));
        nextLayout.setVisibility(View.VISIBLE);
        replayLayout.setVisibility(View.VISIBLE);
        String scoreTotal = bean.getScore();
        // The score string is converted by StringUtils.toInteger, then tiered: 95 shows three
        // stars, 75 shows two and 40 shows one.
        int score = StringUtils.toInteger(scoreTotal);
        starImage.setVisibility(View.VISIBLE);
        if (score >= 90) {
            starImage.setImageResource(starDrawables[2]);
        } else if (score >= 60) {
            starImage.setImageResource(starDrawables[1]);
        } else {
            starImage.setImageResource(starDrawables[0]);
        }
    }

    /**
     * 播放音频
     *
     * @param path 路径
     */
    private void playVoice(String path) {
        // Sets playing and passes the path or URL to the presenter. Only playTarget 1 swaps the
        // play button for the animated image, which stopPlaying undoes later.
        playing = true;
        wordsPresenter.playAudio(path);
        if (playTarget == 1) {
            ImageLoader.loadResource(R.drawable.study_view_pager_anim, playerGifView);
            playerGifView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止播放音频
     */
    public void stopPlaying() {
        // Called before most actions, even when nothing is playing. The view swap is undone only
        // when playTarget is still 1, so the value must match the playback being ended.
        playing = false;
        wordsPresenter.stopAudio();
        if (playTarget == 1) {
            playerGifView.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        LogUtils.error(TAG, "准备播放");
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // When playback ends, the same reset as a manual stop runs, bringing the play button back.
        stopPlaying();
        LogUtils.error(TAG, "播放完成");
    }

    @Override
    public void onStopPlay() {
        LogUtils.error(TAG, "stop play");
    }

    /**
     * 显示当前单词
     *
     * @param currentBean 当前对应单词
     */
    private void showWord(DataListBean currentBean) {
        // A null word leaves the screen unchanged. Otherwise the previous word's stars, next and
        // replay are hidden until this word is scored. The toolbar counter shows currentIndex + 1
        // over the list size, for example 3/10 for index 2 of ten words.
        if (currentBean == null) {
            return;
        }
        //去掉评分星级状态
        starImage.setVisibility(View.GONE);
        //去掉“下一个”块状态
        nextLayout.setVisibility(View.GONE);
        //去掉“重新回听”块状态
        replayLayout.setVisibility(View.GONE);
        //录音提示信息重新置位
        recordingText.setText(mContext.getResources().getString(R.string.spoken_click_button_record_voice_text));
        //重新置位
        recordStopView.setMaxProgress(MAX_PROGRESS);
        //顶部图片
        ImageLoader.loadImage(currentBean.getImgUrl(), coverImage);
        //单词
        wordView.setText(currentBean.getWord());
        //翻译
        translationView.setText(currentBean.getTranslate());
        //音标
        symbolView.setText(currentBean.getPhoneticSign());
        //游标
        rightTextView.setText((currentIndex + 1) + "/" + dataList.size());
        //英语例句、英语词组
        WordsDetailVpAdapter adapter = new WordsDetailVpAdapter(currentBean);
        //标签集合
        List<CaterpillarIndicator.TitleInfo> labels = new ArrayList<>();
        // Adds a tab for non-empty example sentences and another for non-empty phrases, in that
        // order, giving zero, one or two labels. With none, the tabs and pager are hidden and the
        // new adapter is never attached.
        String englishExampleSentences = currentBean.getEnglishExampleSentences();
        if (!StringUtils2.isEmpty(englishExampleSentences)) {
            CaterpillarIndicator.TitleInfo bean = new CaterpillarIndicator.TitleInfo("例句");
            labels.add(bean);
        }
        String englishPhrases = currentBean.getEnglishPhrases();
        if (!StringUtils2.isEmpty(englishPhrases)) {
            CaterpillarIndicator.TitleInfo bean = new CaterpillarIndicator.TitleInfo("词组");
            labels.add(bean);
        }
        if (labels.size() <= 0) {
            indicator.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        } else {
            viewPager.setAdapter(adapter);
            indicator.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        }
        // Runs for every word, even with an empty label list, and starts on page 0.
        indicator.init(0, labels, viewPager);
        // Removing the old listener keeps one listener on the pager. Without this, each word shown
        // would add another call to indicator.onPageSelected.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                viewPager.updatePage(position);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        //准备播放
        if (!StringUtils2.isEmpty(dataList)) {
            String voiceUrl = dataList.get(currentIndex).getVoiceUrl();
            if (!StringUtils2.isEmpty(voiceUrl)) {
                playTarget = 1;
                playVoice(voiceUrl);
            }
        }
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        // The base detail activity drives audioPlayer as its player. The option builder is a fresh
        // default each time, and playVideo fills it in.
        return audioPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        return new GSYVideoOptionBuilder();
    }

    @Override
    public void onFullscreenChanged() {
    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    /**
     * 暂停视频
     */
    private void pauseVideo() {
        // Pauses the player and restores the idle play button; does nothing if the player was not
        // found.
        if (audioPlayer != null) {
            audioPlayer.onVideoPause();
            resetPlayState();
        }
    }

    /**
     * 播放视频
     *
     * @param urlPath 路径
     */
    private void playVideo(String urlPath) {
        /*
         * 1.播放前先重置
         * */
        audioPlayer.release();
        /*
         * 2.开始倒计时
         * */
        audioPlayer.restartTimerTask();
        /*
         * 3.调用父类方法
         * */
        initVideo();
        // A new option builder is configured on every call, after the same player has been
        // released and its timer restarted.
        GSYVideoOptionBuilder gsyVideoOption = getVideoOptionBuilder();
        /*
         * 4.开始配置
         * */
        gsyVideoOption.setUrl(urlPath)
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
        /*
         * 5.开始播放视频
         * */
        audioPlayer.postDelayed(new Runnable() {
            // Playback starts 80 ms later, posted on the player's view, and isPrepared is set just
            // before the start.
            @Override
            public void run() {
                isPrepared = true;
                audioPlayer.startPlayLogic();
            }
        }, 80);
        /*
         * 6.展示加载等待对话框
         * */
        showProgress();
        /*
         * 7.播放监听
         * */
        audioPlayer.setStatusListener(new AudioPlayer.StatusListener() {
            @Override
            public void onStatusChanged(int currentState) {
                // State -1 restores the idle play state; any other state closes the progress
                // dialog opened above.
                if (currentState == -1) {
                    resetPlayState();
                } else {
                    dismissProgress();
                }
            }
        });
    }

    /**
     * 状态重置
     */
    public void resetPlayState() {
        // Clears the inherited isPrepared flag and swaps the animated image back to the play
        // button.
        isPrepared = false;
        playerGifView.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    /****************************************** 权限申请 ******************************************/
    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    void recordAudioWithPermission() {
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base class handles the result first, then RecordAudioPermission.onRequestResult
        // receives it.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecordAudioPermission.onRequestResult(this, requestCode, grantResults);
    }

    @OnShowRationale({Manifest.permission.RECORD_AUDIO})
    void showRecordAudioRationale(final PermissionRequest request) {
        // Built once and reused. Agree continues the pending permission request, and reject
        // cancels it.
        if (rationaleDialog == null) {
            rationaleDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setTitle(R.string.warmPrompt)
                    .setMessage(R.string.readAndWritePermission)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            rationaleDialog.dismiss();
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            rationaleDialog.dismiss();
                            request.cancel();
                        }
                    })
                    .create();
        }
        rationaleDialog.show();
        // After show, the AppCompat dialog's private mAlert controller is read by reflection and
        // its mMessageView turned black. If either field is missing, the stack trace is printed
        // and the message keeps its theme colour.
        try {
            Field fAlert = AlertDialog.class.getDeclaredField("mAlert");
            fAlert.setAccessible(true);
            Object alertController = fAlert.get(rationaleDialog);
            Field fMsg = alertController.getClass().getDeclaredField("mMessageView");
            fMsg.setAccessible(true);
            TextView msgView = (TextView) fMsg.get(alertController);
            msgView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionDenied() {
        // Cannot be cancelled, so the user must press a button. The positive button closes the
        // screen, and the negative one asks for the permission again.
        if (deniedDialog == null) {
            deniedDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deniedDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deniedDialog.dismiss();
                            RecordAudioPermission.requestRecordAudio(WordsDetailActivity.this);
                        }
                    }).setCancelable(false)
                    .setMessage(R.string.RejectionWillNotBeSavedLocally)
                    .create();
        }
        // Shown only when not already visible, so repeated denials do not stack a second copy.
        if (!deniedDialog.isShowing()) {
            deniedDialog.show();
        }
        try {
            Field fAlert = AlertDialog.class.getDeclaredField("mAlert");
            fAlert.setAccessible(true);
            Object alertController = fAlert.get(deniedDialog);
            Field fMsg = alertController.getClass().getDeclaredField("mMessageView");
            fMsg.setAccessible(true);
            TextView msgView = (TextView) fMsg.get(alertController);
            msgView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    void onRecordPermissionNeverAskAgain() {
        // Cannot be cancelled. The positive button tries to open the permission settings page and
        // shows a toast if that throws; the negative button closes the screen.
        neverAskDialog = new AlertDialog.Builder(mContext, R.style.slapsh_dialog)
                .setPositiveButton(mContext.getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskDialog.dismiss();
                        try {
                            PermissionPageUtils utils = new PermissionPageUtils(mContext);
                            utils.openPermissionPage();
                        } catch (Exception e) {
                            ToastUtils.showLongToast(mContext, mContext.getResources().getString(R.string.allow_record_permission_text));
                        }
                    }
                })
                .setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        neverAskDialog.dismiss();
                        finish();

                    }
                }).setCancelable(false)
                .setMessage(R.string.sdAlert)
                .create();
        neverAskDialog.show();
        // Uses the same reflective message recolouring as the other two dialogs.
        try {
            Field fAlert = AlertDialog.class.getDeclaredField("mAlert");
            fAlert.setAccessible(true);
            Object alertController = fAlert.get(neverAskDialog);
            Field fMsg = alertController.getClass().getDeclaredField("mMessageView");
            fMsg.setAccessible(true);
            TextView msgView = (TextView) fMsg.get(alertController);
            msgView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // BaseRequest.CODE_SUCCESS, 7000 and 6000 go to the base class handling. Any other code
        // shows the message, returns the record area to its start state and ends any take.
        if (code == BaseRequest.CODE_SUCCESS || code == 7000 || code == 6000) {
            super.onFail(code, msg);
        } else {
            ToastUtils.showShortToast(mContext, msg);
            recordStartView.setVisibility(View.VISIBLE);
            recordStopView.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
            replayLayout.setVisibility(View.GONE);
            recordingText.setText(mContext.getResources().getString(R.string.spoken_click_button_record_voice_text));
            stopRecording();
        }
    }

    /****************************************** 年级改变 ******************************************/
    public void onGradeSelected(WordsSelectGradeParentBean bean) {
        gradeBean = bean;
        // Scans every child and keeps the last one marked selected. If none is selected, the
        // previous gradeId and unitId (0 at first) are reused. For example, children with ids 11
        // and 12, where only 12 in grade 3 is selected, give gradeId 3 and unitId 12.
        for (int i = 0; i < gradeBean.getSubItems().size(); i++) {
            WordsSelectGradeChildBean childBean = gradeBean.getSubItem(i);
            if (childBean.isSelected()) {
                gradeId = childBean.getGradeId();
                unitId = childBean.getId();
            }
        }
        loadWordList();
    }
}
