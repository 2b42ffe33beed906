/*
 * Plays one video full screen from intent extras and reports a single click for it through the
 * presenter. initView reads the extras, sets up the player and starts it, then keeps the presenter
 * in fullPlayerPresenter. When the player reports it is prepared, clickPoetry sends the video id,
 * and showPoetryClickResult logs whether the click counted. Leaving full screen, or pressing the
 * full-screen back button, finishes the activity with result code 100009.
 */
package com.pelnotro.android.module_mine.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.module_mine.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The type arguments tie the StandardGSYVideoPlayer-based detail screen to the View2 contract and
 * to the AncientPoetryPresenter built in createPresenter.
 */
public class ActivityCenterFullPlayerActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, MineContract.View2, AncientPoetryPresenter> implements MineContract.View2 {
    @MethodName(module = "ancientPoetry", method = "clickAncientPoetry", type = 3, mode = 2, flag = false)
    String ancientPoetryName;

    private static final String LOG_TAG = "ActivityCenterFullPlayerActivity";
    private SectionDetailsVideo videoPlayer;
    private GSYVideoOptionBuilder optionBuilder;
    private AncientPoetryPresenter fullPlayerPresenter;
    /**
     * Filled by the ARouter injector, but initView reads the same extras again, so these fields
     * hold values even when injection has not run.
     */
    @Autowired
    String videoPath;
    @Autowired
    String coverImage;
    @Autowired
    String videoName;
    @Autowired
    String videoId;

    @Override
    protected void initView(Bundle bundle) {
        videoPlayer = findViewById(R.id.activity_center_full_player);
        Intent intent = getIntent();
        // Reading the extras here overwrites anything injection set; an absent key gives null.
        videoPath = intent.getStringExtra("path");
        coverImage = intent.getStringExtra("coverImg");
        videoName = intent.getStringExtra("videoName");
        videoId = intent.getStringExtra("videoId");
        // Collection and speed controls are hidden before the builder runs.
        videoPlayer.setShowCollection(false);
        videoPlayer.setShowSpeed(false);
        initVideoBuilder();
        videoPlayer.startPlayLogic();
        // getVideoPlayer returns videoPlayer, so this is a second startPlayLogic on the same
        // instance.
        getVideoPlayer().startPlayLogic();
        // clickPoetry submits through this field, so it stays null until this line has run.
        fullPlayerPresenter = (AncientPoetryPresenter) presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_center_full_player;
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        // The click request is tied to preparation, so a video that never prepares is never
        // submitted.
        clickPoetry();
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // The field itself is replaced with the URL VideoUrlUtils builds, so later readers of
        // videoPath see the built URL and not the raw extra.
        videoPath = VideoUrlUtils.buildUrl(videoPath, mContext);
        ImageView thumbImageView = new ImageView(this);
        // The cover loads only when a cover URL is present; otherwise the thumbnail ImageView
        // stays blank.
        if (!StringUtils2.isEmpty(coverImage)) {
            ImageLoader.loadImage(coverImage, thumbImageView);
        }
        // Playback starts once prepared and caches while playing; touch gestures are on,
        // auto-rotation and landscape lock are off, and the Wi-Fi tip and full-screen animation
        // are suppressed.
        optionBuilder = new GSYVideoOptionBuilder()
                .setThumbImageView(thumbImageView)
                .setUrl(videoPath)
                .setVideoTitle(videoName)
                .setStartAfterPrepared(true)
                .setCacheWithPlay(true)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setNeedShowWifiTip(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);
        return optionBuilder;
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public boolean isRotateEnabled() {
        return false;
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        // objects[1] is taken as the player that raised the callback; its thumbnail layout is
        // disabled once playback completes.
        GSYVideoPlayer videoPlayer = (GSYVideoPlayer) objects[1];
        videoPlayer.getThumbImageViewLayout().setEnabled(false);
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        GSYVideoPlayer videoPlayer = (GSYVideoPlayer) objects[1];
        // In full screen the back button finishes the whole activity with code 100009 instead of
        // returning to an inline player, and the full-screen toggle is hidden.
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(100009);
                finish();
            }
        });
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        // Any exit from full screen closes the screen with the same code 100009 the back button
        // uses.
        setResult(100009);
        finish();
    }

    @Override
    protected BasePresenter<MineContract.View2> createPresenter() {
        // initView later casts this presenter into fullPlayerPresenter, which clickPoetry uses.
        return new AncientPoetryPresenter();
    }

    private void clickPoetry() {
        Map<String, String> params = new HashMap<>();
        // Only the id is sent; a null videoId is stored as a null map value.
        params.put("id", videoId);
        fullPlayerPresenter.clickPoetry(params);
    }

    @Override
    public void showPoetryClickResult(Object result) {
        // Unboxing throws if result is null or not a Boolean; true and false each log their own
        // message.
        Boolean isClick = (Boolean) result;
        LogUtils.error(LOG_TAG, isClick ? "点击了视频" : "未点击视频");
    }

}
