/*
 * Plays a single task video, routed at /task/TaskVideoActivity. initView reads the video and cover
 * paths from the intent, makes the back button finish the activity, builds the player options and
 * starts playback. getVideoOptionBuilder turns the stored path into the play URL and sets the
 * playback options. It also adds a cover image when one is given, and request headers.
 */
package com.example.module_task.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.module_task.R;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;

@Route(path = "/task/TaskVideoActivity")
public class TaskVideoActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer, BaseView, BasePresenter<BaseView>> {
    private SectionDetailsVideo videoPlayer;
    private GSYVideoOptionBuilder optionBuilder;
    @Autowired
    String videoPath;
    @Autowired
    String coverImagePath;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The extras "path" and "coverImg" overwrite the @Autowired fields, so callers must use
        // these keys. A missing extra leaves the field null.
        videoPath = intent.getStringExtra("path");
        coverImagePath = intent.getStringExtra("coverImg");
        videoPlayer = findViewById(R.id.task_video_view);
        videoPlayer.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.setShowFullScreen(false);
        videoPlayer.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The options are built before startPlayLogic, so the URL is in place when playback
        // starts.
        initVideoBuilder();
        videoPlayer.startPlayLogic();
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // buildUrl's result replaces videoPath, so any later call feeds the already built URL back
        // into buildUrl.
        videoPath = VideoUrlUtils.buildUrl(videoPath, mContext);
        optionBuilder = new GSYVideoOptionBuilder();
        // The player starts as soon as it is prepared, caches while playing, shows no Wi-Fi prompt
        // and takes no touch gestures.
        optionBuilder.setUrl(videoPath).setStartAfterPrepared(true).setCacheWithPlay(true)
                .setNeedShowWifiTip(false).setIsTouchWiget(false)
                .setRotateViewAuto(false).setLockLand(false).setShowFullAnimation(false)
                .setNeedLockFull(true).setSeekRatio(1);
        // The cover image is added only for a non-empty path; otherwise no thumbnail view is set.
        if(!StringUtils2.isEmpty(coverImagePath)){
            ImageView imageView = new ImageView(this);
            ImageLoader.loadImage(coverImagePath, imageView);
            optionBuilder.setThumbImageView(imageView);
        }
        // The request headers for the video come from VideoHeaderUtils.
        optionBuilder.setMapHeadData(VideoHeaderUtils.getHeaderMap());
        return optionBuilder;
    }

    @Override
    public boolean isRotateEnabled() {
        return true;
    }

    @Override
    public void onFullscreenChanged() {
    }
}
