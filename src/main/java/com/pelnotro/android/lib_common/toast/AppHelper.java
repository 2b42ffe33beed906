/*
 * Holds one app-wide Toast that init builds: a NativeToast when notifications are enabled for the
 * app, or a DelayedToast otherwise. init gives it a TextView styled from DefaultToastStyle and
 * places it at that style's gravity and offsets. Every show call reuses that one Toast, replacing
 * its text and duration, and calls made before init do nothing.
 */
package com.pelnotro.android.lib_common.toast;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

/**
 * 应用内 Toast：通知权限关闭时系统 Toast 不显示，改用自带窗口显示
 */
public final class AppHelper {
    private static Application application;
    private static Toast toast;

    private AppHelper() {
    }

    public static void init(Application app) {
        application = app;
        // The choice is made once at init, so a later change to the notification setting does not
        // switch it.
        toast = canShowSystemToast(app) ? new NativeToast(app) : new DelayedToast(app);
        ToastStyle style = new DefaultToastStyle();
        toast.setView(createView(app, style));
        toast.setGravity(style.getGravity(), style.getOffsetX(), style.getOffsetY());
    }

    public static boolean canShowSystemToast(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static Toast getToast() {
        return toast;
    }

    public static void show(CharSequence text, int duration) {
        if (toast == null) {
            return;
        }
        toast.setText(text);
        toast.setDuration(duration);
        toast.show();
    }

    public static void show(int id, int duration) {
        if (application != null) {
            show(application.getString(id), duration);
        }
    }

    private static TextView createView(Context context, ToastStyle style) {
        // density turns dp values into pixels: 12 dp at density 3 gives 36 px, and the int cast
        // truncates any fraction.
        float density = context.getResources().getDisplayMetrics().density;
        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
        // The text paddings are applied to left and right and to top and bottom; the style's other
        // padding and margin values are not read here.
        textView.setPadding((int) (style.getTextPaddingHorizontal() * density), (int) (style.getTextPaddingVertical() * density),
                (int) (style.getTextPaddingHorizontal() * density), (int) (style.getTextPaddingVertical() * density));
        GradientDrawable background = new GradientDrawable();
        background.setColor(style.getBackgroundColor());
        background.setCornerRadius(style.getCornerRadius() * density);
        // The border is 1 px wide in the shadow color and is not scaled by density.
        background.setStroke(1, style.getShadowColor());
        textView.setBackground(background);
        return textView;
    }
}
