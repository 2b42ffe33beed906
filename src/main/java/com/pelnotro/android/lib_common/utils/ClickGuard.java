package com.pelnotro.android.lib_common.utils;

import android.os.SystemClock;

/**
 * 防重复点击：两次点击间隔太短时，后一次视为重复点击
 */
public class ClickGuard {

    /**
     * Taps closer together than this count as one.
     */
    private static final long MIN_CLICK_INTERVAL = 500L;

    /**
     * Time of the last tap that was let through; 0 before the first one.
     */
    private static long lastClickTime;

    private ClickGuard() {
    }

    /**
     * True when this call comes within MIN_CLICK_INTERVAL of the last tap that was let through;
     * the caller then drops the tap. A tap that is let through starts a new interval, so holding
     * off repeats does not lengthen the wait.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
