package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Android 7.x 上 Toast 的窗口令牌失效时 show 会抛 BadTokenException，这里吞掉该异常
 */
public class ToastCompat extends Toast {

    private ToastCompat(Context context) {
        super(context);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast base = Toast.makeText(context, text, duration);
        ToastCompat toast = new ToastCompat(context);
        toast.setView(base.getView());
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return makeText(context, context.getText(resId), duration);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }
}
