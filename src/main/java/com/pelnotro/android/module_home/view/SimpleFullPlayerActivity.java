/*
 * Plays a single video in fullscreen and closes the screen once fullscreen is left. initView reads
 * the "path", "coverImg", "videoName" and "isBackMain" extras into the annotated fields, applies
 * the builder through the base-class initVideoBuilder hook, starts playback and toggles
 * fullscreen. The fullscreen callbacks make the player's back button finish the activity and hide
 * the fullscreen button, and quitting fullscreen also finishes. finish first routes to
 * "/app/MainActivity" when isBackMain is set. An LtFreeEvent rebuilds the address and restarts
 * playback the same way RoleListActivity does.
 */
package com.pelnotro.android.module_home.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.event.Instance.LtFreeEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;
import com.pelnotro.android.module_home.R;

/**
 * The path by which ARouter opens this screen.
 */
@Route(path = "/home/SimpleFullPlayerActivity")
public class SimpleFullPlayerActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, BaseView, BasePresenter<BaseView>> {

    /**
     * initView overwrites this from the "path" extra, so the intent value wins over any injected
     * value.
     */
    @Autowired
    String videoPath;
    @Autowired
    String coverImage;
    @Autowired
    String videoName;
    /**
     * Defaults to false when the extra is absent, and is read only by finish.
     */
    @Autowired
    boolean isBackMain; // 退出界面时是否返回MainActivity

    private SectionDetailsVideo fullPlayer;

    /**
     * Keeps the most recent builder made by getVideoOptionBuilder, which is also returned to the
     * caller.
     */
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple_full_player;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        fullPlayer = findViewById(R.id.simple_full_player);
        Intent intent = getIntent();
        videoPath = intent.getStringExtra("path");
        coverImage = intent.getStringExtra("coverImg");
        videoName = intent.getStringExtra("videoName");
        isBackMain = getIntent().getBooleanExtra("isBackMain", false);
        fullPlayer.setShowCollection(false);
        fullPlayer.setShowSpeed(true);
        initVideoBuilder();  // 传递GSYVideoOptionBuilder
        fullPlayer.startPlayLogic();
        // Toggled right after playback starts so the screen opens in fullscreen. Because
        // onQuitFullscreen calls finish, leaving fullscreen ends the screen.
        toggleFullscreen();
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return fullPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // Rewrites the field, so every call passes the already built path through buildUrl again.
        videoPath = VideoUrlUtils.buildUrl(videoPath, mContext); // 拼接播放地址
        ImageView coverImageView = new ImageView(this);
        // The cover loads only for a non-empty string; otherwise the thumbnail stays a blank
        // ImageView.
        if (!StringUtils2.isEmpty(coverImage))
            ImageLoader.loadImage(coverImage, coverImageView);  // 加载封面图片
        // Here caching and looping are off; playVideo turns both on in its own chain.
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder()
                .setThumbImageView(coverImageView)
                .setUrl(videoPath)
                .setVideoTitle(videoName)
                .setStartAfterPrepared(true)
                .setCacheWithPlay(false)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setNeedShowWifiTip(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);

        gsyVideoOptionBuilder.setMapHeadData(VideoHeaderUtils.getHeaderMap());
        return gsyVideoOptionBuilder;
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        // The callback's objects[1] is cast to the player, and its thumbnail layout is disabled
        // after playback completes.
        GSYVideoPlayer gsyVideoPlayer = (GSYVideoPlayer) objects[1];
        gsyVideoPlayer.getThumbImageViewLayout().setEnabled(false);
    }

    @Override
    public boolean isRotateEnabled() {
        // Returns false, unlike RoleListActivity, which returns true.
        return false;
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        // 全屏状态，点击返回，直接退出界面
        final GSYVideoPlayer simplePlayer = (GSYVideoPlayer) objects[1];
        // In fullscreen, back finishes the activity directly instead of leaving fullscreen first.
        simplePlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Hiding the fullscreen button leaves back, or quitting fullscreen, as the way out, and
        // both end in finish.
        simplePlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        super.onQuitFullscreen(url, objects);
        // Leaving fullscreen closes the screen, since this activity has no non-fullscreen view to
        // return to.
        finish();
    }

    /**
     * 接收LtFreeEvent,重新拼接地址并播放
     *
     * @param event
     */
    @Subscribe
    public void onLtFreeEvent(LtFreeEvent event) {
        // An empty path skips the rebuild and restart.
        if (!StringUtils2.isEmpty(videoPath)) {
            videoPath = VideoUrlUtils.buildUrl(videoPath, mContext);  // 拼接播放地址
            LogUtils.debug(videoPath + "path");
            playVideo(videoPath);
        }
    }

    /**
     * 释放播放器后重新获取并播放
     *
     * @param videoUrl
     */
    private void playVideo(String videoUrl) {
        // Releases the player and finds the same view id again, then reapplies setShowSpeed on it
        // before building. The chain's setUrl replaces the URL that getVideoOptionBuilder set.
        fullPlayer.release();
        fullPlayer = null;
        fullPlayer = findViewById(R.id.simple_full_player);
        fullPlayer.setShowSpeed(true);
        initVideo();
        // 定义构建者并设置数据
        getVideoOptionBuilder()  // 传递GSYVideoOptionBuilder
                .setUrl(videoUrl)
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setCacheWithPlay(true)
                .setLooping(true)
                .setStartAfterPrepared(true)
                .setVideoTitle(videoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1)
                .build(fullPlayer);
        fullPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                fullPlayer.startPlayLogic(); // 播放视频
                if (isFullscreen) {
                    toggleFullscreen(); // 当前处于全屏时切换全屏状态
                }
            }
        }, 80);
    }

    @Override
    public void finish() {
        if (isBackMain) {
            // Navigation starts before super.finish, so MainActivity opens as this screen closes;
            // without the flag the screen just closes.
            ARouter.getInstance().build("/app/MainActivity").navigation();
        }
        super.finish();
    }
}
