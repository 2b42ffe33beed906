/*
 * Static helpers that hide, show or toggle the soft keyboard through InputMethodManager, plus two
 * methods that only write a fixed info log line.
 */
package com.pelnotro.android.lib_common.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 键盘相关代码
 */
public class KeyboardUtils {

    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        // peekDecorView returns null until the window's decor view exists; in that case there is
        // no window token and nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInputAndClearFocus(Context context, EditText editText) {
        // Focus is cleared first so the field no longer holds the cursor once the keyboard closes.
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showCopyTip() {
        Log.i("tips", "U should copy the following code.");
    }

    public static void showCopyTipInfo() {
        Log.i("tips", "U should copy the following code.");
    }

    public static void showSoftInput(Context context, EditText editText) {
        // The field is made focusable and focused first, because showSoftInput acts on the view
        // that has input focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, 0);
    }

    /**
     * 弹出输入法窗口，非模拟点击EditText, 而是主动toggle输入法
     */
    public static void toggleSoftInput(Context context, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggling with SHOW_FORCED shows the keyboard when it is hidden but hides it when it is
        // already showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
