/*
 * Detects the soft keyboard being shown and hidden by measuring the window's visible display frame
 * on every global layout pass. The first pass records a baseline height. Later passes report a
 * change only when the height shrinks or grows by more than 200 pixels, and then move the baseline
 * to the new height. Visibility is kept in a static flag shared by all instances, and callers
 * register for events through attach.
 */
package com.pelnotro.android.lib_common.listener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardHeightWatcher {

    /**
     * Because the flag is static, the latest event from any watcher decides what isKeyboardVisible
     * returns.
     */
    private static boolean keyboardVisible;
    public static boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    public KeyboardHeightWatcher setKeyboardVisible(boolean keyboardVisible) {
        KeyboardHeightWatcher.keyboardVisible = keyboardVisible;
        return this;
    }

    private View decorView;
    /**
     * Baseline visible height in pixels; 0 means no layout pass has been seen yet.
     */
    int previousHeight;
    private KeyboardCallback listener;

    public KeyboardHeightWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        decorView.getWindowVisibleDisplayFrame(rect);
                        int currentHeight = rect.height();

                        if (previousHeight == 0) {
                            //first time
                            previousHeight = currentHeight;
                            setKeyboardVisible(false);
                        } else {
                            if (previousHeight != currentHeight) {
                                // Example: a baseline of 1920 and a new height of 1100 give 820,
                                // which exceeds 200, so the keyboard is reported as shown with
                                // height 820. A change of 150 is ignored and the old baseline is
                                // kept.
                                int heightDifference = previousHeight - currentHeight;
                                if (heightDifference > 200) {//keyboard shown
                                    if (listener != null) {
                                        listener.onKeyboardShown(previousHeight - currentHeight);
                                    }
                                    previousHeight = currentHeight;
                                    setKeyboardVisible(true);
                                } else if (currentHeight - previousHeight > 200) {//keyboard hidden
                                    if (listener != null) {
                                        listener.onKeyboardHidden(currentHeight - previousHeight);
                                    }
                                    previousHeight = currentHeight;
                                    setKeyboardVisible(false);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * @param listener keyboard callback
     */
    private void setListener(KeyboardCallback listener) {
        this.listener = listener;
    }


    /**
     * @param context context
     * @param listener keyboard callback
     */
    public static void attach(Context context, KeyboardCallback listener) {
        // The context must be an Activity, or the cast throws ClassCastException.
        new KeyboardHeightWatcher((Activity) context).setListener(listener);
    }

    public interface KeyboardCallback {

        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);

    }
}
