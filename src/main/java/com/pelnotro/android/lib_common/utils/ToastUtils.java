/*
 * Shows toasts for text or string resources behind one global on/off switch, choosing one of three
 * display paths on each call. When AppHelper.canShowSystemToast rejects the context, the message
 * goes to AppHelper.show. Otherwise API 24 and 25 use ToastCompat and every other API level uses
 * the platform Toast. showReusedToast keeps a single toast in a static field and updates its text
 * on later calls, while the other methods make a new toast each time.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import com.pelnotro.android.lib_common.toast.AppHelper;
import com.pelnotro.android.lib_common.widget.ToastCompat;

public class ToastUtils {

    /**
     * When false, no method here shows a toast.
     */
    public static boolean sIsToastShowing = true; //Toast的显示开关
    /**
     * Created on the first showReusedToast call that reaches a toast path, from the application
     * context. Later calls change its text and show the same object again rather than creating
     * another.
     */
    private static Toast cachedToast;

    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Short time toast.
     *
     * @param context 上下文
     * @param text    message
     */
    public static void showShortToast(Context context, CharSequence text) {
        // Text that EmptyUtils.isEmpty rejects returns here, before either display path is chosen.
        if (!sIsToastShowing || EmptyUtils.isEmpty(text)) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            AppHelper.show(text, Toast.LENGTH_SHORT);
        } else if (sIsToastShowing) {
            // API 24 (N) and 25 (N_MR1) take ToastCompat; every other level builds the platform
            // Toast directly.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Short time toast.
     *
     * @param context 上下文
     * @param id      resId
     */
    public static void showShortToast(Context context, int id) {
        // The resource-id overloads skip the empty check, so any id is passed on.
        if (!sIsToastShowing) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            // 0 is the value of Toast.LENGTH_SHORT, the same duration the text overload passes.
            AppHelper.show(id, 0);
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
            } else {
                ToastCompat.makeText(context, id, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Long time toast.
     *
     * @param context 上下文
     * @param text    message
     */
    public static void showLongToast(Context context, CharSequence text) {
        if (!sIsToastShowing || EmptyUtils.isEmpty(text)) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            AppHelper.show(text, Toast.LENGTH_LONG);
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                Toast.makeText(context, text, Toast.LENGTH_LONG).show();
            } else {
                // On API 24 and 25, ToastCompat shows the long variant as well.
                ToastCompat.makeText(context, text, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Long time toast.
     *
     * @param context 上下文
     * @param id      resId
     */
    public static void showLongToast(Context context, int id) {
        if (!sIsToastShowing) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            AppHelper.show(id, Toast.LENGTH_LONG);
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                Toast.makeText(context, id, Toast.LENGTH_LONG).show();
            } else {
                ToastCompat.makeText(context, id, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Custom time toast.
     *
     * @param context  上下文
     * @param text     message
     * @param duration 显示时长
     */
    public static void showToast(Context context, CharSequence text, int duration) {
        // duration is forwarded unchanged to all three paths; nothing here checks its value.
        if (!sIsToastShowing || EmptyUtils.isEmpty(text)) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            AppHelper.show(text, duration);
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                Toast.makeText(context, text, duration).show();
            } else {
                ToastCompat.makeText(context, text, duration).show();
            }
        }
    }

    /**
     * Custom time toast.
     *
     * @param context  上下文
     * @param id       resId
     * @param duration 显示时长
     */
    public static void showToastWithDuration(Context context, int id, int duration) {
        if (!sIsToastShowing) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            AppHelper.show(id, duration);
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                Toast.makeText(context, id, duration).show();
            } else {
                ToastCompat.makeText(context, id, duration).show();
            }
        }
    }

    /**
     * Custom time toast.
     *
     * @param context 上下文
     * @param text    显示文字内容
     */
    public static void showReusedToast(Context context, String text) {
        // Unlike the other text methods, this one does not check for empty text, so an empty or
        // null string still reaches the display paths.
        if (!sIsToastShowing) {
            return;
        }
        if (!AppHelper.canShowSystemToast(context)) {
            AppHelper.show(text, Toast.LENGTH_SHORT);
        } else {
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N
                    && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
                if (cachedToast == null) {
                    // The application context keeps this static field from holding an Activity
                    // after that Activity closes.
                    cachedToast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                } else {
                    cachedToast.setText(text);
                }
            } else {
                if (cachedToast == null) {
                    // ToastCompat.makeText's result is stored in the same Toast field, so later
                    // calls on these API levels reuse it through setText.
                    cachedToast = ToastCompat.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
                } else {
                    cachedToast.setText(text);
                }
            }

            // Shows the cached toast, whether new or updated, on both API branches.
            cachedToast.show();
        }
    }

}
