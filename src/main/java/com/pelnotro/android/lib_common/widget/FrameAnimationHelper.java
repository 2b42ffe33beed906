package com.pelnotro.android.lib_common.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;

/**
 * 帧动画结束监听：AnimationDrawable 没有结束回调，start 后按各帧时长之和计时，
 * 到时调用 onAnimationEnd。调用方与 AnimationDrawable.start() 一起调用 start()
 */
public abstract class FrameAnimationHelper {

    private final AnimationDrawable animationDrawable;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            onAnimationEnd();
        }
    };

    public FrameAnimationHelper(AnimationDrawable animationDrawable) {
        this.animationDrawable = animationDrawable;
    }

    /**
     * Starts timing one pass of the frames; a start before the last pass ended begins the count
     * again.
     */
    public void start() {
        handler.removeCallbacks(endTask);
        handler.postDelayed(endTask, getTotalDuration());
    }

    /**
     * Cancels a pending end, e.g. when the screen closes before the frames have run out.
     */
    public void stop() {
        handler.removeCallbacks(endTask);
    }

    /**
     * Sum of the frame durations in milliseconds; 0 without a drawable.
     */
    private long getTotalDuration() {
        long duration = 0;
        if (animationDrawable != null) {
            for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                duration += animationDrawable.getDuration(i);
            }
        }
        return duration;
    }

    /**
     * The last frame has been shown.
     */
    public abstract void onAnimationEnd();
}
