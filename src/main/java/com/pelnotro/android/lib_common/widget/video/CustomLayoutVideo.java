/*
 * A StandardGSYVideoPlayer with a custom layout. It hides the back button and title, and adds a
 * right button that posts a bus ClickEvent, a play/pause button and a speed label that opens
 * ChangeModePopuWindow. The base class creates separate fullscreen copies, so
 * startWindowFullscreen copies showRight, rightText and showSpeed onto the copy and keeps a
 * reference for later text updates. updateStartImage keeps the play button icon in step with
 * mCurrentState. onAutoCompletion replaces the base handling and sets the auto-complete state
 * itself. onPrepared resets the speed to 1x on every preparation.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.enums.SpeedEnum;
import com.pelnotro.android.lib_common.event.BusManager;
import com.pelnotro.android.lib_common.event.Instance.ClickEvent;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

public class CustomLayoutVideo extends StandardGSYVideoPlayer {

    /**
     * Shown in fullscreen only when showRight is set. Its click posts a bus event rather than
     * acting locally.
     */
    private RoundTextView rightButton;

    /**
     * Read only when entering fullscreen. It does not change this player's own button.
     */
    private boolean showRight;

    /**
     * The most recent fullscreen copy, used by setRightText. Nothing here clears it.
     */
    private CustomLayoutVideo fullscreenPlayer;

    private String rightText;

    private ImageView playButton;

    private ChangeModePopuWindow speedPopup;

    public TextView speedView;

    /**
     * Defaults to true. Read in onPrepared, in startWindowFullscreen and in setShowSpeed.
     */
    private boolean showSpeed = true;

    public CustomLayoutVideo(Context context) {
        super(context);
    }

    public CustomLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // super.init inflates the layout and binds the base views, so the lookups below must come
        // after it.
        super.init(context);

        mBackButton.setVisibility(GONE);
        mTitleTextView.setVisibility(GONE);
        rightButton = (RoundTextView) findViewById(R.id.right_btn);
        playButton = (ImageView) findViewById(R.id.player_btn);
        speedView = (TextView) findViewById(R.id.custom_video_speed);
        // Both clicks reach this class's onClick override, which handles these ids after super.
        speedView.setOnClickListener(this);

        playButton.setOnClickListener(this);
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts a ClickEvent with clickVideoBtn set to 1 on the shared bus. Subscribers
                // decide what it means.
                BusManager.getBus().post(new ClickEvent().setClickVideoBtn(1));
            }
        });
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Keeps the thumbnail cover visible during preparation, after the base class sets its
        // visibility.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }


    @Override
    public int getLayoutId() {
        return R.layout.custom_layout_video;
    }


    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast relies on the base class building the copy as the same class. The flags below
        // are not carried over by the base class, so they are copied by hand.
        fullscreenPlayer = (CustomLayoutVideo) gsyBaseVideoPlayer;
        if (showRight) {
            fullscreenPlayer.rightButton.setVisibility(View.VISIBLE);
        }

        if (!StringUtils.isEmpty(rightText)) {
            fullscreenPlayer.rightButton.setText(rightText);
        }
        if (showSpeed) {
            // speedView stays this player's label; the fullscreen player updates its own.
            fullscreenPlayer.speedView.setVisibility(View.VISIBLE);
        } else {
            fullscreenPlayer.speedView.setVisibility(View.GONE);
        }
        // init hides the title on every instance, so it is shown again here for fullscreen only.
        fullscreenPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        CustomLayoutVideo sampleVideo = (CustomLayoutVideo) super.showSmallVideo(size, actionBar, statusBar);
        // On the small-window copy the start button is hidden and its field is set to null.
        sampleVideo.mStartButton.setVisibility(GONE);
        sampleVideo.mStartButton = null;
        return sampleVideo;
    }

    @Override
    public void startButtonLogic() {
        super.startButtonLogic();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Keeps the top and bottom bars visible in the normal state, after the base class sets
        // them.
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Super handles the base views first. This player's own ids are then handled below.
        super.onClick(v);
        if (v.getId() == R.id.player_btn) {
            //暂停播放
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                // Playing pauses and paused resumes. Any other state, such as idle, error or
                // completed, goes through startButtonLogic to start or restart.
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume();
            } else {
                startButtonLogic();
            }
        } else if (v.getId() == R.id.custom_video_speed) {
            // The current mSpeed is mapped to an id so the popup highlights it. A new popup is
            // built on each tap.
            int id = SpeedEnum.getEnum(mSpeed).getSpeedId();
            speedPopup = new ChangeModePopuWindow.Builder(mContext)
                    .setListener(new ChangeModePopuWindow.SpeedSelectListener() {
                        @Override
                        public void onSpeedSelected(int speedId) {
                            // Errors while applying a speed are printed and reported to Bugly
                            // instead of escaping the click handler. The label is only updated if
                            // setting the speed did not throw.
                            try {
                                float f = SpeedEnum.getEnum(speedId).getSpeedValue();
                                if (getCurrentPlayer() != null)
                                    getCurrentPlayer().setSpeedPlaying(f, true);
                                speedView.setText(SpeedEnum.getEnum(speedId).getSpeedStr());
                            } catch (Exception e) {
                                e.printStackTrace();
                                CrashReport.postCatchedException(e);
                            }
                        }

                        @Override
                        public void onDismiss() {
                            // Restarts the controls' auto-hide timer, which is cancelled when the
                            // popup opens so the controls stay up while a speed is chosen.
                            startDismissControlViewTimer();
                        }
                    })
                    .setSelectedSpeed(id)
                    .build();
            speedPopup.show(speedView);
            cancelDismissControlViewTimer();
        }

    }


    @Override
    protected void updateStartImage() {
        super.updateStartImage();

        // Maps the state to an icon: pause while playing, replay after an error or completion, and
        // start for everything else.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            playButton.setImageResource(R.drawable.video_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR || mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            playButton.setImageResource(R.drawable.video_replay);
        } else {
            playButton.setImageResource(R.drawable.video_start);
        }

    }

    /**
     * Takes effect only on the next entry to fullscreen.
     */
    public void setShowRight(boolean showRight) {
        this.showRight = showRight;
    }


    /**
     * Updates an existing fullscreen copy at once. This player's own button text is not changed
     * here.
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        if (fullscreenPlayer != null) {
            fullscreenPlayer.rightButton.setText(rightText);
        }
    }

    @Override
    public void onAutoCompletion() {
        // Base completion is not called. Only a non-fullscreen player detaches the manager's last
        // listener.
        if (!mIfCurrentIsFullscreen)
            getGSYVideoManager().setLastListener(null);
        // Releases audio focus, the keep-screen-on flag and the network-state watcher.
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        if (mContext instanceof Activity) {
            ((Activity) mContext).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        releaseNetWorkState();

        // The completion callback fires only if this player is the manager's current media
        // listener.
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            Debuger.printfLog("onAutoComplete");
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        // The state is set directly rather than through setStateAndUi, so only the play icon
        // changes (to replay) via updateStartImage.
        mCurrentState = CURRENT_STATE_AUTO_COMPLETE;
        updateStartImage();
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Each preparation resets the label and the playback rate to 1x, discarding an earlier
        // choice.
        if (showSpeed) {
            speedView.setVisibility(View.VISIBLE);
            SpeedEnum se = SpeedEnum.getEnum((float) 1);
            // If SpeedEnum has no entry for 1.0, both the label and the rate are left as they
            // were.
            if (se != null) {
                speedView.setText(se.getSpeedStr());
                try {
                    if (getCurrentPlayer() != null)
                        getCurrentPlayer().setSpeedPlaying((float) 1, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashReport.postCatchedException(e);
                }
            }
        } else {
            speedView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onClickUiToggle() {
        // In locked fullscreen a tap only re-shows the lock icon, and the controls are not
        // toggled.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null) {

                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToPlayingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToPauseShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            // After completion a tap can show the controls but never hides them.
            if (mBottomContainer != null && mBottomContainer.getVisibility() != VISIBLE) {
                changeUiToCompleteShow();
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
    }

    @Override
    public void onError(int what, int extra) {
        // A pending network change wins: the flag is cleared, network handling runs and
        // "netChange" is reported, without the error state.
        if (mNetChanged) {
            mNetChanged = false;
            netWorkErrorLogic();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "netChange", CustomLayoutVideo.this);
            }
            return;
        }
        // Codes 38 and -38 are dropped with no state change or callback. Others set the error
        // state, delete the cache file and report "error".
        if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
            deleteCacheFileWhenError();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "error", CustomLayoutVideo.this);
            }
        }

    }

    @Override
    protected void createNetWorkState() {
        super.createNetWorkState();
    }

    /**
     * Must be called after init, since speedView is used directly.
     */
    public void setShowSpeed(boolean showSpeed) {
        this.showSpeed = showSpeed;
        if (showSpeed) {
            speedView.setVisibility(View.VISIBLE);
        } else {
            speedView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void lockTouchLogic() {
        super.lockTouchLogic();
        // Runs after super toggles the lock, so the unlock icon shows while the screen is locked.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.video_unlock);
        } else {
            mLockScreen.setImageResource(R.drawable.video_lock);
        }
    }
}
