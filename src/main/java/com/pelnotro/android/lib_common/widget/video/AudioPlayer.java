/*
 * A player view built on StandardGSYVideoPlayer that uses the empty-controls layout, blocks
 * drag-to-seek in fullscreen and ignores double taps. It reports a two-value status to an optional
 * StatusListener. The base class drives the hooks below, so the status follows its state changes:
 * 0 while playing, -1 on completion or error.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnotro.android.lib_common.R;

public class AudioPlayer extends StandardGSYVideoPlayer {
    /**
     * Null means no status is reported; every call site checks for null first.
     */
    public StatusListener statusListener;

    public StatusListener getStatusListener() {
        return statusListener;
    }

    /**
     * Returns this so that creating the player and setting its listener can be chained.
     */
    public AudioPlayer setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        return this;
    }

    public AudioPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public AudioPlayer(Context context) {
        super(context);
    }

    public AudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Super runs first and may set mChangePosition, so clearing it afterwards is what stops a
        // fullscreen drag from starting a seek.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;
    }

    @Override
    protected void touchDoubleUp() {
        //不需要双击暂停
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Overrides the base visibility so that the thumbnail cover stays shown while preparing.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (null != getStatusListener()) {
            getStatusListener().onStatusChanged(-1);
        }
    }

    @Override
    protected void updateStartImage() {
        // Status is read from mCurrentState after super refreshes the image. Each refresh while
        // playing sends 0 again, and paused or idle states send nothing.
        super.updateStartImage();

        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (null != getStatusListener()) {
                getStatusListener().onStatusChanged(0);
            }
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
           if (null != getStatusListener()) {
                getStatusListener().onStatusChanged(-1);
            }
        }
    }

    /**
     * 错误状态回调
     */
    @Override
    public void onError(int what, int extra) {
        // A pending network-change flag takes priority. It is cleared, network error handling runs
        // and the callback gets "netChange", but the state is not set to error.
        if (mNetChanged) {
            mNetChanged = false;
            netWorkErrorLogic();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "netChange", AudioPlayer.this);
            }
            return;
        }
        // Codes 38 and -38 produce no state change and no callback. Any other code sets the error
        // state, deletes the cache file and reports "error".
        if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
            deleteCacheFileWhenError();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "error", AudioPlayer.this);
            }
        }

    }

    @Override
    protected void createNetWorkState() {
        super.createNetWorkState();
    }

    @Override
    protected void lockTouchLogic() {
        super.lockTouchLogic();
        // Runs after super has toggled the lock, so the unlock icon shows while the screen is
        // locked.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.video_unlock);
        } else {
            mLockScreen.setImageResource(R.drawable.video_lock);
        }
    }

    public interface StatusListener {
        //-1 播放结束或出错；0 正在播放
        void onStatusChanged(int status);
    }
}
