/*
 * Callback that reports which button was clicked and its index.
 */
package com.pelnotro.android.lib_common.dialog;

import android.widget.Button;

public interface ButtonIndexListener {
    void onButtonClick(Button button, int index);
}
