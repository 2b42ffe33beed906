/*
 * Counts down on the main looper against an absolute end time on the uptime clock. start copies
 * duration into remaining, and resume turns remaining into endTime and posts the tick runnable.
 * Each tick reports the time left and reposts itself until the end time passes. pause turns the
 * end time back into remaining, and cancel only stops. Every tick first checks running, so nothing
 * is reported after pause or cancel.
 */
package com.pelnotro.android.lib_common.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 倒计时：每隔 interval 毫秒把剩余毫秒数交给 onTick，到时调用 onFinish；可暂停、继续、取消。
 * Runs on the main looper.
 */
public class CountdownTimer {

    public interface Listener {
        void onTick(long millisLeft);

        void onFinish();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration;
    private long interval = 1000L;
    private long remaining;
    private long endTime;
    private boolean running;
    private Listener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // Each tick measures against endTime instead of subtracting intervals, so a late tick
            // does not add drift.
            long left = endTime - SystemClock.uptimeMillis();
            // At the end, onTick(0) comes before onFinish.
            if (left <= 0) {
                running = false;
                remaining = 0;
                if (listener != null) {
                    listener.onTick(0);
                    listener.onFinish();
                }
                return;
            }
            if (listener != null) {
                listener.onTick(left);
            }
            // The last wait is shortened: with interval 1000 and 300 ms left, the next run comes
            // after 300 ms rather than 1000.
            handler.postDelayed(this, Math.min(interval, left));
        }
    };

    /**
     * Read only by start, so a change does not affect a countdown already running.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Used from the next repost on.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With duration 0 the first tick finishes at once. While running, resume does nothing, so only
     * remaining is reset and the end time stays.
     */
    public void start() {
        remaining = duration;
        resume();
    }

    /**
     * Keeps the time left; resume goes on from it.
     */
    public void pause() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            // Clamped at 0 so that a pause after the end time makes the next resume finish at
            // once.
            remaining = Math.max(0, endTime - SystemClock.uptimeMillis());
        }
    }

    public void resume() {
        if (!running) {
            running = true;
            endTime = SystemClock.uptimeMillis() + remaining;
            // post, not postDelayed, so the first onTick comes right away with the full time left.
            handler.post(tick);
        }
    }

    /**
     * Stops without calling onFinish.
     */
    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }
}
