/*
 * Adds a view as tall as the status bar to the top of the activity's decor view, hidden until
 * enabled; the two setters only toggle its visibility and set its background colour.
 */
package com.pelnotro.android.lib_common.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在透明状态栏下方铺一层与状态栏等高的色块（API 19、20 用）
 */
public class SystemBarTintManager {
    private final View tintView;

    /**
     * Each instance adds its own view to the decor view, with the height read once here from
     * StatusBarUtil. TOP gravity takes effect because the decor view is a FrameLayout.
     */
    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(activity));
        params.gravity = Gravity.TOP;
        tintView.setLayoutParams(params);
        tintView.setVisibility(View.GONE);
        decorView.addView(tintView);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setStatusBarTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
