/*
 * Callback contract that reports an offset change as two ints and a state change as a boolean.
 */
package com.pelnotro.android.lib_common.listener;

public interface LayoutListener {

    void onOffsetChanged(int key, int keyboardColor);

    void onStateChanged(boolean state);

}
