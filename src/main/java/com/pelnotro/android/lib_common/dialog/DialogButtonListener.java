package com.pelnotro.android.lib_common.dialog;

import android.view.View;

/**
 * Receives clicks from both buttons of the two-button row.
 */
public interface DialogButtonListener {
   /**
    * 左边按钮点击
    * @param view
    */
   void onLeftClick(View view);

   /**
    * 右边按钮点击
    * @param view
    */
   void onRightClick(View view);
}
