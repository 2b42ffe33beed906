/*
 * Plays one video at a time from a shared list, resuming from saved progress, and reports playback
 * progress through the presenter. Data arrives from DataListLiveData through onChanged into
 * loadVideoList, which picks the item at position, sets the resume seek and restarts the player.
 * Every finish() call, from back buttons or callbacks, is intercepted and shows a dialog until
 * exitRequested is true. The presenter's success or failure callback sets that flag and closes the
 * screen. Language choices arrive as ClickEvent posts and swap between the current item's Chinese
 * and English URLs.
 */
package com.example.module_task.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.Observer;

import cn.com.zjx.mvp_annotation.MethodName;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.example.module_task.R;
import com.example.module_task.fragment.TaskVideoDialogFragment;
import com.example.module_task.fragment.VideoDialogListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.event.Instance.ClickEvent;
import com.pelnotro.android.lib_common.event.Subscribe;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.liveData.DataListLiveData;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.video.GSYBaseActivityDetail;
import com.pelnotro.android.lib_common.widget.video.SectionDetailsVideo;
import com.pelnotro.android.lib_common.widget.video.VideoHeaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResTaskVideoActivity extends GSYBaseActivityDetail<StandardGSYVideoPlayer,
        FinishVideoContract.FinishVideoView, FinishVideoPresenterImpl> implements Observer, FinishVideoContract.FinishVideoView {
    private SectionDetailsVideo videoView;
    private GSYVideoOptionBuilder videoOptionBuilder;
    private String chineseVideoUrl; // 中文视频
    private String englishVideoUrl; // 英文视频
    private int languageType = 1;   //1:中文版  2：英文版 
    private String videoTitle;
    /**
     * True only between onAutoComplete and the next onPrepared. It picks dialog mode 1 and makes
     * progress reports send status 2 and score 100.
     */
    private boolean autoCompleted = false;
    /**
     * Gate for finish(): while false, finish only opens the dialog. It is set by dialog choice 1
     * in mode 1, showFinishVideo and onFail.
     */
    private boolean exitRequested;
    @MethodName(module = "messageResource", method = "finishMessageResourceVideo", type = 3, mode = 2)
    private String resourceKey;
    private DataListBean currentItem;
    private List<DataListBean> dataList;
    /**
     * Index into dataList of the playing item; it is read from the start intent and advanced by
     * dialog choice 3 after completion.
     */
    private int position;
    private FinishVideoPresenterImpl videoPresenter;
    private boolean dialogShown;
    private int messageId;
    private int videoLength;
    private int type;

    @Autowired(name = "path")
    String videoPath;
    @Autowired(name = "coverImg")
    String coverImage;


    @Override
    public void onChanged(Object o) {
        // Each LiveData emission reloads the item at the current position; the cast assumes the
        // posted value is a List<DataListBean>.
        loadVideoList((List<DataListBean>) o);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_video;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new FinishVideoPresenterImpl();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        videoPresenter = (FinishVideoPresenterImpl) presenter;
        videoView = findViewById(R.id.task_video_view);
        // 订阅数据列表变化
        DataListLiveData.getInstance().observe(this, this);
        // 接收传递参数
        Intent startIntent = getIntent();
        type = startIntent.getIntExtra("type", 0);
        position = startIntent.getIntExtra("position", 0);
        messageId = startIntent.getIntExtra("messageId", 0);

        // The player's back button goes through the overridden finish(), so it opens the dialog
        // rather than closing directly.
        videoView.getCurrentPlayer().getBackButton().setVisibility(View.VISIBLE);
        videoView.getCurrentPlayer().getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Together with setIsTouchWiget(false) in the builder, this keeps the user from seeking
        // through the video.
        videoView.seekBar.setEnabled(false); // 禁用进度条拖动
    }

    private void reportPlayProgress() {
        Map<String, String> requestParams = new HashMap<>();
        // Status "2" means played to the end, and "1" means interrupted.
        String progressStatus = autoCompleted ? "2" : "1";
        // The position is in milliseconds and integer division truncates before rounding, so
        // 12,999 ms reports 12.
        String progressSeconds = String.valueOf(Math.round(videoView.getCurrentPlayer()
                .getGSYVideoManager().getCurrentPosition() / 1000));

        // A completed play reports the item's full length instead of the player position, for
        // example 120 for a 120-second video, unless that length is 0 or less.
        if (autoCompleted && videoLength > 0) {
            progressSeconds = String.valueOf(videoLength);
        }
        if (autoCompleted) {
            // 视频完整播放完毕时上报满分
            requestParams.put("score", "100");
        }
        requestParams.put("messageId", String.valueOf(messageId));
        // currentItem must already be set by loadVideoList; its ids tie the progress to a resource
        // and a chapter video.
        requestParams.put("messageResourceId", String.valueOf(currentItem.getMessageResourceId()));
        requestParams.put("type", String.valueOf(type));
        requestParams.put("chapterVideoId", String.valueOf(currentItem.getChapterVideoId()));
        requestParams.put("playProgress", progressSeconds);
        requestParams.put("videoPlayStatus", progressStatus);
        // The presenter answers through showFinishVideo or onFail.
        videoPresenter.requestFinishVideo(requestParams);
    }

    @Override
    public GSYBaseVideoPlayer getVideoPlayer() {
        return videoView;
    }

    @Override
    public GSYVideoOptionBuilder getVideoOptionBuilder() {
        // The field is replaced by the full URL from VideoUrlUtils before it goes to the builder.
        videoPath = VideoUrlUtils.buildUrl(videoPath, mContext);
        // A new ImageView holds the cover loaded from coverImage and serves as the thumbnail shown
        // before playback.
        ImageView coverImageView = new ImageView(this);
        ImageLoader.loadImage(coverImage, coverImageView);
        videoOptionBuilder = new GSYVideoOptionBuilder()
                .setThumbImageView(coverImageView)
                .setUrl(videoPath)
                .setVideoTitle(videoTitle)
                .setStartAfterPrepared(true)
                .setCacheWithPlay(true)
                .setNeedShowWifiTip(false)
                .setIsTouchWiget(false)
                .setRotateViewAuto(false) // 不开启自动旋转
                .setShowPauseCover(true)
                .setLockLand(false) // 不开启手动横屏
                .setIsTouchWigetFull(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setSeekRatio(1);   //设置快进速率
        // Headers from VideoHeaderUtils are sent with the video request.
        videoOptionBuilder.setMapHeadData(VideoHeaderUtils.getHeaderMap());
        return videoOptionBuilder;
    }

    @Override
    public void onFullscreenChanged() {

    }

    @Override
    public boolean isRotateEnabled() {
        return false; // 配置是否开启自动横屏
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
        // The flag is set before reporting, so the report carries status 2, the full length and
        // score 100.
        autoCompleted = true;
        reportPlayProgress();
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        super.onPrepared(url, objects);
        // Each new preparation, including a restart or the next item, clears the completed state.
        autoCompleted = false;
    }


    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        super.onEnterFullscreen(url, objects);
        // The second callback argument is cast as the fullscreen player. Its back button is
        // rewired to the same guarded finish(), and its fullscreen button is hidden.
        GSYVideoPlayer gsyVideoPlayer = (GSYVideoPlayer) objects[1];
        gsyVideoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gsyVideoPlayer.getFullscreenButton().setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Once exit is allowed, back closes at once. Otherwise it opens the dialog in the mode
        // that matches whether playback reached the end.
        if (exitRequested) {
            finish();
        } else {
            int dialogMode;
            if (autoCompleted) {
                dialogMode = 1; // 视频播放完
            } else {
                dialogMode = 2; // 播放中被中断
            }
            showPlaybackDialog(dialogMode);
        }
    }

    /**
     * 显示播放弹窗
     */
    private void showPlaybackDialog(final int mode) {
        dialogShown = true;
        // The second argument is true only when a next item exists: with 3 items, position 1 gives
        // true and position 2 gives false.
        TaskVideoDialogFragment videoDialog = TaskVideoDialogFragment.newInstance(mode, !StringUtils2.isEmpty(dataList) && position < dataList.size() - 1);
        videoDialog.show(getSupportFragmentManager(), "taskVideo");
        videoDialog.setListener(new VideoDialogListener() {
            @Override
            public void onDialogAction(int resultCode) {
                // Result 1 in mode 2 reports progress and waits for the presenter callback to
                // close; in mode 1 it closes at once. Result 2 restarts playback. Result 3 plays
                // the next item after completion or resumes an interrupted one. Result 4 resumes.
                switch (resultCode) {
                    case 1:
                        if (mode == 2) { // 上报进度
                            reportPlayProgress();
                        } else {
                            exitRequested = true;
                            finish();
                        }
                        break;
                    case 2:
                        exitRequested = false;
                        videoView.getCurrentPlayer().startPlayLogic();
                        break;
                    case 3:
                        if (mode == 1) {// 播放下一个
                            if (position < dataList.size() - 1) {
                                position = position + 1;
                                dialogShown = true;
                                exitRequested = false;
                                // Reloading with the advanced position plays the next item from
                                // its own saved progress.
                                loadVideoList(dataList);
                            }
                        } else if (mode == 2) {// 继续播放
                            videoView.getCurrentPlayer().onVideoResume();
                        }
                        break;
                    case 4:
                        videoView.getCurrentPlayer().onVideoResume();
                        break;
                }
            }
        });
        if (videoView != null) {
            // Playback is paused while the dialog is open; results 3 and 4 resume it.
            videoView.getCurrentPlayer().onVideoPause(); //暂停视频播放
        }
    }

    @Override
    public void finish() {
        // Every finish() call, including those from the back buttons, lands here. Only with
        // exitRequested set does the activity close, returning result code 1.
        if (!exitRequested) {
            showPlaybackDialog(2);
        } else {
            setResult(1);
            super.finish();
        }
    }

    public void loadVideoList(List<DataListBean> data) {
        // An empty list is ignored, and position must be a valid index into the list.
        if (!StringUtils2.isEmpty(data)) {
            this.dataList = data;
            currentItem = dataList.get(position);
            chineseVideoUrl = currentItem.getChapterVideoUrl();
            englishVideoUrl = currentItem.getChapterVideoUrlEn();
            coverImage = currentItem.getCoverImg();
            videoTitle = currentItem.getChapterVideoName();
            // The right-hand language button is shown only when the item has an English URL.
            videoView.setShowRight(!StringUtils2.isEmpty(englishVideoUrl));
            videoLength = currentItem.getVideoLength();
            int playedSeconds = currentItem.getPlayProgress();
            // The old player is released before the seek option changes and the new source is set
            // up.
            videoView.release();
            // Resume only when more than one second is left. With length 120, progress 30 seeks to
            // 30000 ms, while progress 119 or more starts at 0. The else branch clears the option
            // list so a previous item's seek is not reused.
            if (videoLength > playedSeconds + 1) {
                VideoOptionModel seekOption = new VideoOptionModel(4, "seek-at-start", playedSeconds * 1000);
                List<VideoOptionModel> optionList = new ArrayList<>();
                optionList.add(seekOption);
                GSYVideoManager.instance().setOptionModelList(optionList);
            } else {
                GSYVideoManager.instance().setOptionModelList(new ArrayList<>());
            }
            // Each item starts on the Chinese URL; videoPath and coverImage are both assigned
            // before initVideoBuilder and startPlayLogic run.
            videoPath = chineseVideoUrl;
            initVideoBuilder();
            videoView.startPlayLogic();
            toggleFullscreen();
        }
    }

    @Subscribe
    public void onClickEvent(ClickEvent event) {
        // A video-button click only opens the language chooser, marked with the current
        // languageType.
        if (event.getClickVideoBtn() == 1) {
            // 显示语言选择按钮
            videoView.setShowLanguage(true, languageType);
        }
        // Choosing 1 or 2 swaps the source, updates the right-hand label, records the language and
        // closes the chooser.
        if (event.getClickLanguageBtn() == 1) {
            // 切换到中文视频
            switchVideoSource(chineseVideoUrl);
            videoView.setRightText(mContext.getResources().getString(com.pelnotro.android.module_study.R.string.chinese_version_text));
            languageType = 1;
            videoView.setShowLanguage(false, languageType);
        } else if (event.getClickLanguageBtn() == 2) {
            // 切换到英文视频
            switchVideoSource(englishVideoUrl);
            videoView.setRightText(mContext.getResources().getString(com.pelnotro.android.module_study.R.string.english_version_text));
            languageType = 2;
            videoView.setShowLanguage(false, languageType);
        }
    }

    /**
     * 切换视频(中英文)
     */
    private void switchVideoSource(String url) {
        videoPath = url;
        // Releasing first stops the current source; playback of the new URL starts 80 ms later on
        // the view's queue.
        videoView.release();
        initVideoBuilder();
        videoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoView.startPlayLogic();
                // When the player is in fullscreen, toggleFullscreen is called again after the
                // restart.
                if (isFullscreen) {
                    toggleFullscreen();
                }
            }
        }, 80);
    }

    @Override
    public void showFinishVideo(Object result) {
        // After a completed play, the completion dialog is shown and exit is allowed. Otherwise
        // the screen closes with result 1.
        if (autoCompleted) {
            showPlaybackDialog(1);  // 显示播放完成弹窗
            exitRequested = true;
        } else {
            exitRequested = true;
            finish();
        }
    }

    @Override
    public void onFail(int errorCode, String errorMessage) {
        super.onFail(errorCode, errorMessage);
        // A failed report still lets the user leave: the flag is set so finish() closes instead of
        // reopening the dialog.
        exitRequested = true;
        finish();
    }
}
