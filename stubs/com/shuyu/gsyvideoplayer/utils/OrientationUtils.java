// Stand-in for GSYVideoPlayer's OrientationUtils (the library isn't served): turns the Activity to landscape
// and back on request. Following the device's sensor is a device matter left out here.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity activity;
    /**
     * 0 portrait, 1 landscape.
     */
    private int isLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
    }

    /**
     * Landscape from portrait, portrait from landscape.
     */
    public void resolveByClick() {
        if (isLand == 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            isLand = 1;
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
        }
    }

    public void backToProtVideo() {
        if (isLand > 0) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = 0;
        }
    }

    public int getIsLand() {
        return isLand;
    }

    /**
     * No sensor is followed here (see the top), so turning it on or off, pausing it and releasing it change
     * nothing.
     */
    public void setEnable(boolean enable) {
    }

    public void setIsPause(boolean isPause) {
    }

    public void releaseListener() {
    }
}
