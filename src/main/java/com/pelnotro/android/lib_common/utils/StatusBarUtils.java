/*
 * Sets an activity's status bar to a colour darkened toward black by an alpha amount.
 */
package com.pelnotro.android.lib_common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtils {

    /**
     * Colours the status bar; statusBarAlpha (0–255) darkens the colour towards black.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        // Alpha 0 keeps the colour, 255 gives black, and 51 keeps 0.8, so red 200 becomes 160; the
        // result is opaque.
        float keep = 1 - statusBarAlpha / 255f;
        int shaded = Color.argb(255, (int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
        // The status bar colour applies only when the window draws the system bar backgrounds.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(shaded);
    }
}
