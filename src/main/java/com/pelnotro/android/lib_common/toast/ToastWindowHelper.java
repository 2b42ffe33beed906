/*
 * Displays a toast's view as a window added through the WindowManager of the activity that
 * ActivityWindowTracker tracks, then removes it when a duration timer fires. show() adds the view
 * and schedules run(), which calls hide(). Both do nothing when no activity window manager is
 * available.
 */
package com.pelnotro.android.lib_common.toast;

import android.app.Application;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelnotro.android.lib_common.R;

final class ToastWindowHelper implements Runnable {

    private static final long SHORT_DURATION_MS = 2000;
    private static final long LONG_DURATION_MS = 4000;

    private final Toast toast;
    private final ActivityWindowTracker lifecycleTracker;

    private final Handler handler = new Handler(Looper.getMainLooper());

    ToastWindowHelper(Toast toast, Application application) {
        this.toast = toast;
        this.lifecycleTracker = new ActivityWindowTracker(application);
    }

    void show() {
        if (lifecycleTracker.getWindowManager() == null) {

            return;
        }

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Overlay window types are used only when overlay permission is granted:
        // TYPE_APPLICATION_OVERLAY on API 26 and above, and TYPE_PHONE on 23 to 25. Otherwise the
        // layout params keep their default type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(toast.getView().getContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = R.style.ToastAnimation;
        params.setTitle(Toast.class.getSimpleName());
        // The window neither takes focus nor receives touches, so input passes through to whatever
        // lies underneath.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.gravity = toast.getGravity();
        params.x = toast.getXOffset();
        params.y = toast.getYOffset();

        try {
            lifecycleTracker.getWindowManager().addView(toast.getView(), params);
        } catch (IllegalStateException | WindowManager.BadTokenException e) {
            // the view could not be added to the window; ignore
        }

        // Rescheduling replaces any earlier timer. LENGTH_LONG hides the toast after 4000 ms and
        // any other duration after 2000 ms. The timer is set even when adding the view failed.
        handler.removeCallbacks(this);
        handler.postDelayed(this, toast.getDuration() == Toast.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS);
    }

    void hide() {
        if (lifecycleTracker.getWindowManager() == null) {

            return;
        }

        try {
            lifecycleTracker.getWindowManager().removeView(toast.getView());
        } catch (IllegalArgumentException ignored) {
            // the view is not attached to the window manager; ignore
        }
    }

    @Override
    public void run() {
        hide();
    }
}
