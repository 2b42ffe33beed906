/*
 * A StandardGSYVideoPlayer with the empty-controls layout. It disables drag-to-seek in fullscreen
 * and double-tap pause, keeps the thumbnail visible while preparing, and splits errors into
 * network-change and general cases.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.pelnotro.android.lib_common.R;

public class EmptyControlVideo extends StandardGSYVideoPlayer {


    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing mChangePosition after super means a fullscreen drag never starts a seek.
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
        // Keeps the thumbnail cover shown while preparing, after the base class sets its
        // visibility.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
    }


    /**
     * 错误状态回调
     */
    @Override
    public void onError(int what, int extra) {
        // A pending network change is cleared and reported as "netChange" without entering the
        // error state.
        if (mNetChanged) {
            mNetChanged = false;
            netWorkErrorLogic();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "netChange", EmptyControlVideo.this);
            }
            return;
        }
        // Codes 38 and -38 are ignored entirely. Any other code sets the error state, deletes the
        // cache file and reports "error".
        if (what != 38 && what != -38) {
            setStateAndUi(CURRENT_STATE_ERROR);
            deleteCacheFileWhenError();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, "error", EmptyControlVideo.this);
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
        // After super toggles the lock, the unlock icon shows while locked and the lock icon
        // otherwise.
        if (mLockCurScreen) {
            mLockScreen.setImageResource(R.drawable.video_unlock);
        } else {
            mLockScreen.setImageResource(R.drawable.video_lock);
        }
    }
}
