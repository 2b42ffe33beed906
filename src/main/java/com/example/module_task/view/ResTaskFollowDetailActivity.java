/*
 * Plays back a follow-read assessment: each sentence is listed with highlighted text, and the user
 * can play their own recording or the original audio for one sentence, or play all recordings in
 * order. initView loads the list through TaskListPresenter, which answers in showDubPartList.
 * playAudio stores the URL, rebuilds the player options through getVideoOptionBuilder and starts
 * the AudioPlayer widget. The fields currentIndex, playingIndex and isPlaying together decide
 * whether a tap pauses or starts playback, and the player's status listener advances a play-all
 * run. Error code 2500 shows a blocking dialog that closes the screen.
 */
package com.example.module_task.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.module_task.R;
import com.example.module_task.adapter.ResTaskFollowDetailListAdapter;
import com.example.module_task.contract.view.TaskListView;
import com.example.module_task.presenter.TaskListPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.video.AudioPlayer;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

/**
 * 任务 - 跟读资源详情
 */

public class ResTaskFollowDetailActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, TaskListView, TaskListPresenter> implements TaskListView {

    private ImageView backButton, playAllIcon;
    private TextView titleView;
    private LinearLayout playAllLayout;
    private RecyclerView listRecycler;
    private ResTaskFollowDetailListAdapter adapter;
    /**
     * A typed reference to the base presenter, set once in initView so calls need no cast.
     */
    private TaskListPresenter taskPresenter;
    private int messageId;
    private AudioPlayer audioPlayer;
    /**
     * getVideoOptionBuilder reads this field, so it must be set before initVideoBuilder runs.
     */
    private String audioUrl;
    /**
     * Holds the last play type: 1, 2 or 3 as documented on playAudio, or -1 for the automatic
     * steps of a play-all run. It starts at -1, so the first tap never counts as a repeat.
     */
    private int currentIndex = -1;//播放的类型
    /**
     * Becomes true only in onStartPrepared and false in resetPlayState, so a second tap before the
     * player has prepared starts playback again instead of pausing.
     */
    private boolean isPlaying;//是否播放
    private int playingIndex;//播放列表中的第几个
    private NormalChangeBtnAlertDialog alertDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_res_task_follow_detail;
    }

    @Override
    protected TaskListPresenter createPresenter() {
        return new TaskListPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        messageId = getIntent().getIntExtra("messageId", 0);
        taskPresenter = (TaskListPresenter) presenter;
        bindViews();
        setupClicks();
        // The list arrives later in showDubPartList; until then adapter is null and play-all does
        // nothing.
        loadDetail();
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("messageId", String.valueOf(messageId));
        taskPresenter.loadDubPartList(paramsMap);
    }

    @SuppressLint("CheckResult")
    private void setupClicks() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });

        RxView.clicks(playAllLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Play-all starts from item 0's own recording with type 3; nothing happens
                        // before the list arrives or when it is empty.
                        if (adapter != null && !adapter.getData().isEmpty()) {
                            playAudio(adapter.getData().get(0).getUser_audio_url(), 3, 0);
                            ImageLoader.loadResource(R.drawable.study_all_dub_anim, playAllIcon);
                        }
                    }
                });
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.res_task_follow_detail_toolbar)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    private void bindViews() {
        backButton = (ImageView) findViewById(R.id.layout_toolbar_back);
        titleView = (TextView) findViewById(R.id.layout_toolbar_title);
        playAllIcon = (ImageView) findViewById(R.id.res_task_follow_detail_all_play_iv);
        playAllLayout = findViewById(R.id.res_task_follow_detail_all_play_ll);
        listRecycler = findViewById(R.id.res_task_follow_detail_all_rv);
        audioPlayer = findViewById(R.id.res_task_follow_detail_player);
        playAllIcon.setImageResource(R.drawable.study_all_dub_anim);
        titleView.setText("测评详情");
    }

    @Override
    public void showDubPartList(List<DataListBean> dataListBeans) {
        // Builds one highlighted CharSequence per item in the same order, so the adapter can pair
        // each text with its item by position.
        List<CharSequence> charSequences = new ArrayList<>();
        for (int i = 0; i < dataListBeans.size(); i++) {
            charSequences.add(HighlightTextUtils.getInstance(mContext).buildDataSpannable(dataListBeans.get(i)));
        }
        adapter = new ResTaskFollowDetailListAdapter(R.layout.item_res_task_follow_detail_layout, dataListBeans, charSequences);
        listRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        listRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                DataListBean dataListBean = (DataListBean) adapter.getData().get(position);
                if (view.getId() == R.id.item_res_task_follow_detail_replay) {//跟读
                    // Own recording: an empty URL is only logged, with no toast, and no network
                    // check is made before playing.
                    String audioUrl = dataListBean.getUser_audio_url();
                    if (StringUtils2.isEmpty(audioUrl)) {
                        LogUtils.error("app_Project", "audioUrl is null");
                    } else {
                        playAudio(audioUrl, 1, position);
                    }
                } else if (view.getId() == R.id.item_res_task_follow_detail_soundtrack) {//原音
                    // Original audio: an empty URL shows a toast, and being offline shows the
                    // network toast instead of starting playback.
                    String soundTrackUrl = dataListBean.getAudio_part_url();
                    if (StringUtils2.isEmpty(soundTrackUrl)) {
                        LogUtils.error("app_Project", "audioSoundTrack is null");
                        ToastUtils.showShortToast(mContext, "音频地址错误");
                    } else if (!NetworkUtils.isConnected()) {
                        ToastUtils.showShortToast(mContext, mContext.getResources().getString(com.pelnotro.android.module_study.R.string.current_network_not_good_text));
                        dismissProgress();
                    } else {
                        playAudio(soundTrackUrl, 2, position);
                    }
                }
            }
        });
    }


    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        // The base activity drives this AudioPlayer widget as its player.
        return audioPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // Built fresh from the audioUrl field on each call: no cache while playing, no looping,
        // and playback starts as soon as it is prepared.
        return new GSYVideoOptionBuilder()
                .setUrl(audioUrl)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(false)
                .setLooping(false)
                .setStartAfterPrepared(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
    }

    /**
     * 播放音频
     *
     * @param audioUrl  播放地址
     * @param playType  播放类型，1单个跟读，2单个原音，3全部录音
     * @param playIndex 播放的条目数
     */
    private void playAudio(String audioUrl, final int playType, final int playIndex) {
        // A repeat tap on the same row with the same type while playing pauses and clears the
        // rows. For example, tapping replay on row 2 sets type 1 and index 2; a second tap after
        // onStartPrepared pauses. The playType != -1 check keeps automatic steps from toggling.
        if (currentIndex == playType && playType != -1 && playingIndex == playIndex && isPlaying) {
            audioPlayer.onVideoPause();
            resetPlayState();
        } else {
            currentIndex = playType;
            playingIndex = playIndex;
            // User taps update the row statuses and show progress; automatic steps (-1) skip this
            // block when the list is non-empty. Type 3 clears every row, while types 1 and 2 mark
            // only the tapped row.
            if (StringUtils2.isEmpty(adapter.getData()) || playType != -1) {
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (playType == 3) {
                        adapter.getData().get(i).setTaskPlayStatus(0);
                    } else {
                        if (playIndex == i) {
                            adapter.getData().get(i).setTaskPlayStatus(playType);
                        } else {
                            adapter.getData().get(i).setTaskPlayStatus(0);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                showProgress();
            }
            // The URL is stored before initVideoBuilder because the option builder reads this
            // field.
            this.audioUrl = audioUrl;
            initVideoBuilder();
            // startPlayLogic runs 80 ms later on the player's queue, after the new options have
            // been applied.
            audioPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.startPlayLogic();//延迟
                }
            }, 80);
            // Each call replaces the previous listener, so only the latest playType and playIndex
            // drive what happens when playback ends.
            audioPlayer.setStatusListener(new AudioPlayer.StatusListener() {
                @Override
                public void onStatusChanged(int status) {
                    // A play-all over 3 rows runs (url0, 3, 0), then (url1, -1, 1), then (url2,
                    // -1, 2); at that point 2 < 2 fails and the state resets. Single plays of type
                    // 1 or 2 reset when they end. Any other status only dismisses progress.
                    if (status == -1) {//播放结束
                        if ((playType == 3 || playType == -1) && playIndex < adapter.getData().size() - 1) {
                            playAudio(adapter.getData().get(playIndex + 1).getUser_audio_url(), -1, playIndex + 1);
                        } else {
                            resetPlayState();
                        }
                    } else {
                        dismissProgress();
                    }
                }
            });
        }
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
        super.onStartPrepared(url, objects);
        // Playback counts as active only from this point, which lets playAudio treat a later tap
        // as a pause.
        isPlaying = true;
    }

    /**
     * 重置播放状态
     */
    public void resetPlayState() {
        // Clears every row's status and restores the play-all icon with setImageResource,
        // replacing the image that ImageLoader loaded for play-all.
        isPlaying = false;
        if (adapter != null) {
            for (DataListBean dataListBean : adapter.getData()) {
                dataListBean.setTaskPlayStatus(0);
            }
            adapter.notifyDataSetChanged();
        }
        playAllIcon.setImageResource(R.drawable.study_all_dub_anim);
    }

    @Override
    public void onFullscreenChanged() {
    }

    @Override
    public boolean isRotateEnabled() {
        // Rotation is turned off, so the player never switches orientation on this screen.
        return false;
    }

    @Override
    public void onFail(int code, String msg) {
        // Code 2500 shows the blocking dialog instead of passing the failure to the base handling.
        if (code == 2500) {
            showAbnormalDialog();
        } else {
            super.onFail(code, msg);
        }
    }

    /**
     * 展示异常用户提示
     */
    private void showAbnormalDialog() {
        // The dialog cannot be cancelled by back or an outside tap; its single button dismisses it
        // and finishes the activity.
        alertDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setSingleText("知道了")
                .setSingleColor(com.pelnotro.android.module_study.R.color.color_FFC910)
                .setTitle("提示")
                .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setContentColor(com.pelnotro.android.module_study.R.color.color_ff333333)
                .setContent("你的账号存在异常操作行为，请合规使用!")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8f)
                .setSingleButtonShown(true)
                .setTitleBold(true)
                .setAllCancelable(false)
                .setSingleClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog.dismiss();
                        finish();
                    }
                })
                .create();
        alertDialog.show();
    }
}
