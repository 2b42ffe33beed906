/*
 * Full-screen player screen that reads video details from launch extras and starts playback at a
 * saved offset. It reports plays, favourites and progress through DubSearchPresenter. initView
 * finds the player view and runs initData, which sets the seek-at-start option, calls
 * initVideoBuilder and starts playback. Language switching and the LtFreeEvent handler release the
 * player and rebuild it with a new URL. While isAllowFinish is false, finish() calls
 * saveProgress(2) instead of closing. The presenter's success or failure callback then sets the
 * flag and calls finish() again, which closes the screen.
 */
package com.pelnotro.android.module_home.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.dialog.ChangeLanguageDialog;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.ClickEvent;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.pop.PopActivity;
import com.pelnotro.android.lib_common.pop.PopLtActivity;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.api.HomeModelImpl;
import com.pelnotro.android.module_home.contract.HomeContract;
import com.pelnotro.android.module_home.dialog.LoreVideoDialogFragment;
import com.pelnotro.android.module_home.presenter.DubSearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 横屏播放 PlayActivity
 */
@Route(path = "/home/VideoFullScreenPlayActivity")
public class VideoFullScreenPlayActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, HomeContract.HomeView, DubSearchPresenter> implements HomeContract.HomeView{
    /**
     * Kept in a field so the dialog's own button listener can dismiss it.
     */
    private ChangeLanguageDialog languageDialog;
    private Intent launchIntent;
    /**
     * Its token entry, read with an empty default, decides whether the exit prompt and the
     * completion dialog are shown.
     */
    private SpHelper dataCache;
    /**
     * Passed to the language dialog and updated by its two buttons.
     */
    private int languageType = 1;//语言类型:1中文 2 英文
    /**
     * Set in initData by casting the instance returned from createPresenter.
     */
    private DubSearchPresenter videoPresenter;
    /**
     * Replaced with a new builder on every getVideoOptionBuilder call.
     */
    private GSYVideoOptionBuilder videoOptionBuilder;
    /**播放器*/
    private SectionDetailsVideo standardGSYVideoPlayer;
    /**视频播放路径*/
    @Autowired
    String path;
    /**视频名称*/
    @Autowired
    String videoName;
    /**视频封面*/
    @Autowired
    String coverImage;
    /**视频id(wikiVideoId)*/
    @Autowired
    int videoId;
    /**视频的分类id（chapterId）*/
    @Autowired
    int chapterId;
    /**收藏状态*/
    @Autowired
    int collectState;
    /**视频的页面类型*/
    @Autowired
    int videoType;
    /**视频英文地址*/
    @Autowired
    String englishVideoUrl;
    /*经验值*/
    @Autowired
    int experience;
    /*积分*/
    @Autowired
    int videoScore;
    /*跳转id*/
    @Autowired
    int source;
    /**进度*/
    @Autowired
    int playProgress;
    /**
     * Read only from the launch intent, not autowired, and passed to the completion dialog.
     */
    private String videoTypeName;
    /**是否自动播放完成*/
    private boolean isAutoComplete = false;
    /**
     * Kept in a field so its button listener can dismiss it.
     */
    private NormalChangeBtnAlertDialog exitDialog;
    /**是否允许出页*/
    private boolean isAllowFinish = false;
    /**
     * Set only by the collect success callbacks; finish() turns it into RESULT_COLLECTED.
     */
    private boolean isCollect = false;
    /**
     * Whole seconds of position as a string, written by saveProgress and parsed back with
     * Integer.valueOf in onProgressSaved.
     */
    private String timeText;
    /**保存进度后是否退出页面*/
    private boolean isSaveProgress = false;
    /**课程时长*/
    @Autowired
    int length;
    /**
     * Set once at the end of initData and not reset on replay, so useTime counts from the first
     * start.
     */
    private long startTime;
    /**
     * Last built play URL; the LtFreeEvent handler only rebuilds the player when it is non-empty.
     */
    private String playUrl;
    /**
     * Result code set on close when a favourite succeeded; the progress save uses 210 instead.
     */
    public static final int RESULT_COLLECTED = 201;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_full_screen_play;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        standardGSYVideoPlayer = findViewById(R.id.home_video_full_screen);
        initData();
    }

    /**
     * Re-reads every extra with its own defaults, such as -1 for ids, type and length, replacing
     * whatever was injected. It then configures playback and starts it.
     */
    private void initData() {
        //新建缓存对象
        dataCache = new SpHelper(mContext, "zjx_data");
        launchIntent = getIntent();
        // A chapterId of -1 is left out of the progress upload. A length of -1 counts as unknown
        // and still allows the start seek.
        videoId = launchIntent.getIntExtra("videoId", -1);
        chapterId = launchIntent.getIntExtra("chapterId", -1);
        collectState = launchIntent.getIntExtra("isCollect", 0);
        videoType = launchIntent.getIntExtra("type", -1);
        videoScore = launchIntent.getIntExtra("video_score", 0);
        experience = launchIntent.getIntExtra("experience", 0);
        playProgress = launchIntent.getIntExtra("playProgress", 0);
        source = launchIntent.getIntExtra("from", 0);
        videoTypeName = launchIntent.getStringExtra("videoTypeName");
        path = launchIntent.getStringExtra("path");
        coverImage = launchIntent.getStringExtra("coverImg");
        videoName = launchIntent.getStringExtra("videoName");
        englishVideoUrl = launchIntent.getStringExtra("enVideoUrl");
        length = launchIntent.getIntExtra("length", -1);
        videoPresenter = (DubSearchPresenter) presenter;
        // The language switch is shown only when an English URL was supplied.
        if (!StringUtils2.isEmpty(launchIntent.getStringExtra("enVideoUrl"))) {
            standardGSYVideoPlayer.setShowRight(true);
        }
        //跳转开始播放进度
        if (length > playProgress + 1 || length == -1) {
            // Reached when the saved offset is more than one second before the end, or the length
            // is unknown. For example, length 300 with progress 120 passes (300 > 121) and seeks
            // to 120000 ms. Progress 299 of 300 fails (300 > 300 is false), so no seek option is
            // set.
            VideoOptionModel videoOptionModel =
                    new VideoOptionModel(4, "seek-at-start", playProgress * 1000);
            List<VideoOptionModel> list = new ArrayList<>();
            list.add(videoOptionModel);
            // The option list lives on the shared GSYVideoManager singleton; onDestroy clears it
            // so it does not carry over to later players.
            GSYVideoManager.instance().setOptionModelList(list);
        }
        initVideoBuilder();
        standardGSYVideoPlayer.startPlayLogic();
        toggleFullscreen();
        // Start of the study time that saveProgress reports as useTime.
        startTime = System.currentTimeMillis();
        // Only type 3 adds a play to the count.
        if (videoType == 3) {
            Map<String, String> hashMap1 = new HashMap();
            hashMap1.put("videoId", String.valueOf(videoId));
            videoPresenter.addPlayCount(hashMap1, mContext);
        }
        // An isCollect extra of 1 shows the collection button as already collected.
        standardGSYVideoPlayer.setShowCollection(true);
        standardGSYVideoPlayer.setCollection(collectState == 1);
        standardGSYVideoPlayer.setShowSpeed(true);
    }

    @Subscribe
    public void onClickEvent(ClickEvent clickEvent) {
        // A new dialog is built on every click. Left plays path with the Chinese label, and right
        // plays englishVideoUrl with the English label.
        if (clickEvent.getClickVideoBtn() == 1) {
            languageDialog = new ChangeLanguageDialog.Builder(mContext)
                    .setCanceledOnTouchOutside(true)
                    .setCancelable(true)
                    .setLanguageType(languageType)
                    .setOnButtonClickListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            playVideo(path);
                            standardGSYVideoPlayer.setRightText(mContext.getResources().getString(R.string.chinese_version_text));
                            languageType = 1;
                            languageDialog.dismiss();
                        }

                        @Override
                        public void onRightClick(View v) {
                            playVideo(englishVideoUrl);
                            standardGSYVideoPlayer.setRightText(mContext.getResources().getString(R.string.english_version_text));
                            languageType = 2;
                            languageDialog.dismiss();
                        }
                    }).build();
            languageDialog.show();
        }
        //点击了收藏
        if (clickEvent.getClickCollectionBtn() == 1 && collectState == 0) {
            // Only the launch-time collectState is checked. Success updates isCollect and the
            // button but never collectState.
            collectVideo();
        }
    }

    /**
     * Releases the current player and looks the same view up again. It then reinitialises it with
     * initVideo and builds a fresh option set for the given URL.
     */
    private void playVideo(String url) {
        playUrl = VideoUrlUtils.buildUrl(url,mContext);
        standardGSYVideoPlayer.release();
        standardGSYVideoPlayer = null;
        standardGSYVideoPlayer = findViewById(R.id.home_video_full_screen);
        initVideo();
        // getVideoOptionBuilder supplies the cover, the seek to the launch progress and the other
        // defaults. setUrl then replaces its URL with the chosen one.
        getVideoOptionBuilder().setUrl(playUrl = VideoUrlUtils.buildUrl(url, mContext))
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(false)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setVideoTitle(videoName)
                .build(standardGSYVideoPlayer);
        // Start and fullscreen run 80 ms later on the view's message queue rather than in this
        // call.
        standardGSYVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                standardGSYVideoPlayer.startPlayLogic();
                toggleFullscreen();
            }
        }, 80);
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return standardGSYVideoPlayer;
    }

    /**
     * Each call passes path through VideoUrlUtils.buildUrl again and stores the result back into
     * both path and playUrl. A second call therefore feeds an already built URL into buildUrl.
     */
    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        path = VideoUrlUtils.buildUrl(path,mContext);
        playUrl = path;
        // A new thumbnail view is created on every call and the cover image is loaded into it.
        ImageView imageView = new ImageView(this);
        ImageLoader.loadImage(coverImage, imageView);
        // The seek converts seconds to milliseconds, e.g. a playProgress of 90 becomes 90000.
        videoOptionBuilder =
                new GSYVideoOptionBuilder()
                        .setThumbImageView(imageView)
                        .setUrl(path)
                        .setVideoTitle(videoName)
                        .setStartAfterPrepared(true)
                        .setCacheWithPlay(true)
                        .setIsTouchWiget(true)
                        .setSeekOnStart(playProgress * 1000)
                        .setRotateViewAuto(false)
                        .setLockLand(false)
                        .setShowFullAnimation(false)
                        .setNeedLockFull(true)
                        .setNeedShowWifiTip(false)
                        .setSeekRatio(1);
        videoOptionBuilder.setMapHeadData(VideoHeaderUtils.getHeaderMap());
        return videoOptionBuilder;
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public boolean isRotateEnabled() {
        return true;
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        // Assumes the second argument is the fullscreen GSYVideoPlayer; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        final GSYVideoPlayer videoPlayer = (GSYVideoPlayer) objects[1];
        // The fullscreen back button goes through onBackPressed, so it reaches exitPage and the
        // progress-saving finish().
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    /**
     * 收藏视频
     */
    private void collectVideo() {
        // Type 3 uses the wiki collect request and type 1 the chapter one; any other type sends
        // nothing.
        Map<String, String> hashMap1 = new HashMap();
        hashMap1.put("videoId", String.valueOf(videoId));
        if (videoType == 3) {
            videoPresenter.collectWikiVideo(hashMap1, mContext);
        } else if (videoType == 1) {
            videoPresenter.collectChapterVideo(hashMap1, mContext);
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return new DubSearchPresenter(new HomeModelImpl());
    }

    /**
     * 收藏成功
     */
    @Override
    public void onCollectSuccess(String object) {
        // Null-checked because playVideo and the LtFreeEvent handler reassign this field.
        isCollect = true;
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.collection_success_text));
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.setCollection(true);
        }
    }

    /**
     * 收藏成功
     */
    @Override
    public void onCollectSuccess(Object object) {
        // Same handling as the String overload.
        isCollect = true;
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.collection_success_text));
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.setCollection(true);
        }
    }

    /***
     * 保存进度，积分，经验等操作
     *
     * @param fromType 操作类型
     */
    private void saveProgress(int fromType) {
        if (standardGSYVideoPlayer != null) {
            standardGSYVideoPlayer.onVideoPause();
        }
        // Reported as "1" only after a natural end that no later prepare has cleared.
        String studyStatus = "0";
        if (isAutoComplete) {// 是否完成学习 0 没有 1 学习完成
            studyStatus = "1";
        }
        //课程学习的时间
        long spendTime = System.currentTimeMillis() - startTime;
        // Whole seconds since startTime, e.g. 125400 ms gives 125; only chapter videos send it.
        String useTime = String.valueOf(spendTime / 1000);
        // The position in milliseconds is divided as a long, so the seconds are truncated, e.g.
        // 89999 ms gives 89.
        long currentPosition = standardGSYVideoPlayer.getGSYVideoManager().getCurrentPosition();
        //视频播放的相对位置
        timeText = String.valueOf(Math.round(currentPosition / 1000L));

        //自然播放完成，则保存为同步更新自主播放完成的数据
        if (isAutoComplete && length > 0) {
            // After a natural end the full length replaces the position, e.g. 300 is sent even if
            // the position reads 299. This is skipped when length is -1 or 0.
            timeText = String.valueOf(length);
        }

        //由退出页面触发时，保存完成后退出
        if (fromType == 2) {
            // Marks the save as triggered by leaving, so onProgressSaved or onFail will close the
            // page.
            isSaveProgress = true;
        }

        //补充上传参数
        Map<String, String> hashMap = new HashMap<>();
        String type;
        // Type 1 sends "chapter" with chapterId (unless -1), chapterVideoId and useTime. Any other
        // type sends "home" with wikiVideoId only.
        if (videoType == 1) {
            type = "chapter";
            if (chapterId != -1) {
                hashMap.put("chapterId", String.valueOf(chapterId));
            }
            hashMap.put("chapterVideoId", String.valueOf(videoId));
            hashMap.put("useTime", useTime);
        } else {
            type = "home";
            hashMap.put("wikiVideoId", String.valueOf(videoId));
        }
        hashMap.put("playProgress", timeText);
        hashMap.put("studyStatus", studyStatus);
        // The outcome arrives at onProgressSaved or onFail.
        videoPresenter.recordVideoProgress(type, hashMap, mContext);
    }

    /**
     * 保存成功
     */
    @Override
    public void onProgressSaved(Object object) {
        // Returns the saved offset to the caller under code 210. If isCollect is true, finish()
        // later replaces this with RESULT_COLLECTED and no data.
        Intent intent = new Intent();
        intent.putExtra("progress", Integer.valueOf(timeText));
        setResult(210, intent);
        // After a save, later completion dialogs receive 0 for both rewards.
        videoScore = 0;
        experience = 0;
        // A save from replay (type 1) leaves the page open.
        if (isSaveProgress) {
            isAllowFinish = true;
            finish();
        }
    }

    /**
     * 播放次数增加的回调
     */
    @Override
    public void onPlayCountAdded(Object object) {

    }

    @Override
    public void onFail(int code, String errorMsg) {
        // Codes 4000 and 3000 open the login screen by action, log out and close without saving;
        // only 4000 shows the message.
        if (code == 4000 || code == 3000) {
            if (code == 4000) {
                ToastUtils.showShortToast(mContext, errorMsg);
            }
            Intent jumpLoginRapidIntent = new Intent();
            jumpLoginRapidIntent.setAction("zjx.LoginActivity");
            jumpLoginRapidIntent.putExtra("backType", 2);
            mContext.startActivity(jumpLoginRapidIntent);
            LogoutHelper.logout(mContext);
            ((Activity) mContext).overridePendingTransition(0, 0);
            // Set first so finish() closes without starting another save.
            isAllowFinish = true;
            mActivity.finish();
        } else {
            // Code 6000 opens PopActivity with the message, and 7000 opens PopLtActivity; other
            // codes open neither.
            if (code == 6000) {
                Intent intent = new Intent(mContext, PopActivity.class);
                intent.putExtra("popMsg", errorMsg);
                startActivity(intent);
                overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            } else if (code == 7000) {
                Intent intent = new Intent(mContext, PopLtActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
            }
            // Runs for any code outside 4000 and 3000, including 6000 and 7000, when a leaving
            // save is pending.
            if (isSaveProgress) {
                //保存失败也得放出，不然客户点了退出，也退不出
                isAllowFinish = true;
                finish();
            }
            super.onFail(code, errorMsg);
        }
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        // Cleared again in onPrepared, so only an end after the latest start counts.
        isAutoComplete = true;
        // Source 4 gets no dialog and no change to isAllowFinish.
        if (source != 4) {
            //没有登录
            if (StringUtils2.isEmpty(dataCache.getString("token",""))) {
                // Without a token the next finish() closes at once and skips the save.
                isAllowFinish = true;
            } else {
                // Assumes the second argument is the player that has ended.
                SectionDetailsVideo videoPlayer = (SectionDetailsVideo) objects[1];
                ImageView imageView = new ImageView(this);
                ImageLoader.loadImage(coverImage, imageView);
                videoPlayer.setThumbImageView(imageView);
                LoreVideoDialogFragment dialog;
                dialog = LoreVideoDialogFragment.newInstance(source,videoType, experience, videoScore, videoTypeName);
                dialog.show(getSupportFragmentManager(), "videoFull");
                dialog.setListener(new LoreVideoDialogFragment.DialogActionListener() {
                    @Override
                    public void onBackClick() {
                        // finish() here still goes through saveProgress(2) and closes once the
                        // save returns.
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onReplayClick() {
                        // Records the completed view (studyStatus 1) without closing, then
                        // restarts; the next prepare clears isAutoComplete.
                        saveProgress(1);
                        dialog.dismiss();
                        videoPlayer.startPlayLogic();
                    }
                });
            }
        }
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        isAutoComplete = false;
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    /**
     * 退出页面
     */
    private void exitPage() {
        // Skips the prompt; finish() still saves progress before closing.
        if(source == 4){
            finish();
            //没有登录
        }else if (StringUtils2.isEmpty(dataCache.getString("token",""))) {
            // No token: closes at once without saving.
            isAllowFinish = true;
            finish();
        } else {
            // The confirmation cannot be dismissed by back or an outside touch. Left leaves
            // through the saving finish(), and right only dismisses.
            exitDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                    .setLeftText(mContext.getResources().getString(R.string.drop_out_text))
                    .setRightText(mContext.getResources().getString(R.string.continues))
                    .setTitleShown(true)
                    .setTitle(mContext.getResources().getString(R.string.prompt_text))
                    .setRightColor(R.color.color_FFC910)
                    .setContent(mContext.getResources().getString(R.string.after_exiting_you_not_rewarded_text))
                    .setAllCancelable(false)
                    .setSingleButtonShown(false)
                    .setDimAmount(0.35f)
                    .setCancelableAndOutsideTouch(false, false)
                    .setButtonListener(new DialogButtonListener() {
                        @Override
                        public void onLeftClick(View v) {
                            exitDialog.dismiss();
                            finish();
                        }

                        @Override
                        public void onRightClick(View v) {
                            exitDialog.dismiss();
                        }
                    })
                    .create();
            exitDialog.show();
        }
    }

    @Override
    public void finish() {
        // 判断页面是否允许出页
        if (isAllowFinish) {
            // Replaces any earlier result, including the 210 progress result and its data.
            if (isCollect) {
                setResult(RESULT_COLLECTED);
            }
            super.finish();
        }else  {
            // Closing happens later, when the save callback sets isAllowFinish and calls finish()
            // again. Each call made meanwhile starts another save.
            saveProgress(2);
        }
    }

    @Override
    public void finishActivity() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared seek-at-start option so the next player on the singleton does not
        // inherit it.
        GSYVideoManager.instance().setOptionModelList(new ArrayList<VideoOptionModel>());
    }

    @Subscribe
    public void onLtFreeEvent(LtFreeEvent ltFreeEvent) {
        // Rebuilds the player in the same way as playVideo, using playUrl passed through buildUrl
        // once more.
        if(!StringUtils2.isEmpty(playUrl)){
            String freeUrl = VideoUrlUtils.buildUrl(playUrl,mContext);
            LogUtils.debug(freeUrl + "path");
            standardGSYVideoPlayer.release();
            standardGSYVideoPlayer = null;
            standardGSYVideoPlayer = findViewById(R.id.home_video_full_screen);
            initVideo();
            getVideoOptionBuilder().setUrl(playUrl = freeUrl)
                    .setCacheWithPlay(true)
                    .setNeedShowWifiTip(false)
                    .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                    .setVideoTitle(videoName)
                    .build(standardGSYVideoPlayer);
            standardGSYVideoPlayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    standardGSYVideoPlayer.startPlayLogic();
                    toggleFullscreen();
                }
            }, 80);
        }
    }
}
