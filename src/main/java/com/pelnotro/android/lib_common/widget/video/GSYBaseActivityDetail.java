/*
 * Hosts a GSY video player inside a detail screen and handles its fullscreen, rotation, lifecycle
 * and playback callbacks. Subclasses supply the player, the option builder, the rotation flag and
 * a fullscreen hook, then call initVideoBuilder. That call creates the rotation helper, applies
 * request headers and registers this activity as the player's callback. The fullscreen button
 * turns the screen to landscape and opens window fullscreen, while back first restores portrait
 * and leaves window fullscreen. Pause, resume and destroy act on the current player according to
 * the isPaused and isPrepared flags, and automatic rotation stays off until onPrepared turns it
 * on.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.player.IPlayerInitSuccessListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.BaseView;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 带视频播放器的详情页基类，处理全屏、旋转和播放回调
 */
public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer, V extends BaseView, P extends BasePresenter<V>> extends BaseActivity implements VideoAllCallBack {
    /**
     * Set by onEnterFullscreen and cleared by onQuitFullscreen; nothing in this class reads it.
     */
    protected boolean isFullscreen;
    /**
     * True from onPause, or from onPlayError while offline, until the next onResume; it gates
     * resuming and configuration forwarding.
     */
    protected boolean isPaused;
    /**
     * Set only in onPrepared; until then onDestroy does not release the player and rotation
     * changes are not forwarded.
     */
    protected boolean isPrepared;
    /**
     * Created lazily in initVideo over the preferences file "SP_URL".
     */
    private SpHelper sharedPrefs;
    /**
     * Null until initVideo runs; onPrepared throws while it is still null.
     */
    protected OrientationUtils orientationUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Overridable hook passed as the hide-action-bar flag to startWindowFullscreen and to the
     * player's onConfigurationChanged.
     */
    public boolean isActionBarEnabled() {
        return true;
    }

    public boolean isStatusBarEnabled() {
        return true;
    }

    /**
     * When true, onPrepared keeps automatic rotation off even if isRotateEnabled returns true.
     */
    public boolean isLandscapeLocked() {
        return false;
    }

    /**
     * Must run before playback prepares, because onPrepared and toggleFullscreen both use the
     * orientation helper created here; rotation starts disabled.
     */
    public void initVideo() {
        GSYVideoManager.instance().setPlayerInitSuccessListener(new IPlayerInitSuccessListener() {
            @Override
            public void onPlayerInitSuccess(IMediaPlayer mp, GSYModel gsyModel) {
                LogUtils.debug("IPlayerInitSuccessListener");
            }
        });
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, getVideoPlayer());
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // Some layouts may have no fullscreen button; when it exists, a tap enters fullscreen and
        // then notifies the subclass hook.
        if (getVideoPlayer().getFullscreenButton() != null) {
            getVideoPlayer().getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleFullscreen();
                    onFullscreenChanged();

                }
            });
        }
        //只在第一次进入时检查，isFree 为 true 时弹出保存的提示文字
        if (sharedPrefs == null) {
            sharedPrefs = new SpHelper(mContext, "SP_URL");
        }
        // "isSeen" is written on the first call for this preferences file, so the toast appears at
        // most once; for example, on a first run with isFree true the stored toastMsg is shown,
        // and every later call skips this block.
        boolean isSeen = sharedPrefs.getBoolean("isSeen", false);
        if (!isSeen) {
            sharedPrefs.putBoolean("isSeen", true);
            boolean isFree = sharedPrefs.getBoolean("isFree", false);
            if (isFree) {
                String toastMsg = sharedPrefs.getString("toastMsg");
                ToastUtils.showShortToast(mContext, toastMsg);
            }
        }
    }

    /**
     * Calls initVideo first so the helper exists before any callback fires; registering this
     * activity as VideoAllCallBack routes onPrepared, onPlayError and the fullscreen events here.
     */
    public void initVideoBuilder() {
        initVideo();
        getVideoOptionBuilder()
                .setMapHeadData(VideoHeaderUtils.getHeaderMap())
                .setVideoAllCallBack(this)
                .setNeedShowWifiTip(false)
                .build(getVideoPlayer());
    }


    public abstract GSYVideoOptionBuilder getVideoOptionBuilder();

    public abstract GSYBaseVideoPlayer getVideoPlayer();

    public abstract boolean isRotateEnabled();

    public abstract void onFullscreenChanged();

    public void toggleFullscreen() {
        // Requests rotation only when the helper does not already report 1 for getIsLand, then
        // opens window fullscreen with this activity's bar-hiding flags.
        if (orientationUtils.getIsLand() != 1) {
            //直接横屏
            orientationUtils.resolveByClick();
        }
        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
        getVideoPlayer().startWindowFullscreen(GSYBaseActivityDetail.this, isActionBarEnabled(), isStatusBarEnabled());
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        // Returns true when back was used to leave window fullscreen, in which case the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getCurrentPlayer is used so the pause reaches whichever player instance is showing.
        getVideoPlayer().getCurrentPlayer().onVideoPause();
        if (orientationUtils != null) {
            orientationUtils.setIsPause(true);
        }
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if this class paused playback, so the first onResume after creation does
        // not start the video.
        if (isPaused) {
            getVideoPlayer().getCurrentPlayer().onVideoResume();
            //回到该页面旋转控制器恢复自动旋转
            if (orientationUtils != null) {
                orientationUtils.setIsPause(false);
            }
            isPaused = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only after a successful prepare; the rotation listener is
        // released in every case.
        if (isPrepared) {
            getVideoPlayer().getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is handed to the player only while a prepared video is not paused.
        if (isPrepared && !isPaused) {
            //配置改变的时候会自动横竖屏，这里添加多一下
            getVideoPlayer().onConfigurationChanged(this, newConfig, orientationUtils, isActionBarEnabled(), isStatusBarEnabled());
        }
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {

    }

    //播放成功
    @Override
    public void onPrepared(String url, Object... objects) {
        if (orientationUtils == null) {
            throw new NullPointerException("initVideo() or initVideoBuilderMode() first");
        }
        //开始播放了才能旋转和全屏
        orientationUtils.setEnable(isRotateEnabled() && !isLandscapeLocked());
        isPrepared = true;
    }

    @Override
    public void onClickStartIcon(String url, Object... objects) {

    }

    @Override
    public void onClickStartError(String url, Object... objects) {

    }

    @Override
    public void onClickStop(String url, Object... objects) {

    }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickResume(String url, Object... objects) {

    }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbar(String url, Object... objects) {

    }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) {

    }

    @Override
    public void onAutoComplete(String url, Object... objects) {

    }

    //进入全屏
    @Override
    public void onEnterFullscreen(String url, Object... objects) {
        isFullscreen = true;
    }

    //退出全屏
    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        //退出全屏需要将播放，的全屏状态退出
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        isFullscreen = false;
    }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onEnterSmallWidget(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) {

    }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) {

    }

    //播放错误
    @Override
    public void onPlayError(String url, Object... objects) {
        // objects[1] is the reason that SectionDetailsVideo.onError passes ("netChange" or
        // "error"), so at least two extras are expected. When online, only "error" closes the
        // screen. When offline, the player is released and paused, rotation is paused, and
        // isPaused lets onResume resume it later.
        LogUtils.error("error", "url:" + url);
        if (NetworkUtils.isConnected()) {
            if (!StringUtils2.isEmpty(String.valueOf(objects[1])) && String.valueOf(objects[1]).equals("error")) {
                ToastUtils.showShortToast(this, "视频解析错误");
                finish();
            }
            return;
        }
        ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.current_network_not_good_text));
        getVideoPlayer().getCurrentPlayer().release();
        getVideoPlayer().getCurrentPlayer().onVideoPause();
        //暂停旋转控制
        if (orientationUtils != null) {
            orientationUtils.setIsPause(true);
        }
        isPaused = true;
    }

    @Override
    public void onClickStartThumb(String url, Object... objects) {

    }

    @Override
    public void onClickBlank(String url, Object... objects) {

    }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) {

    }

}
