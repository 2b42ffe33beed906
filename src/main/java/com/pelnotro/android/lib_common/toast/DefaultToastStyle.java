/*
 * Supplies fixed style values for toasts: bottom-centred placement with zero offsets, plus fixed
 * paddings, colours, text size and corner radius.
 */
package com.pelnotro.android.lib_common.toast;

import android.view.Gravity;

/**
 * Toast 默认样式
 *
 */
public class DefaultToastStyle implements ToastStyle {

    @Override
    public int getGravity() {
        return Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getOffsetY() {
        return 0;
    }

    @Override
    public int getHorizontalPadding() {
        return 30;
    }

    @Override
    public int getVerticalPadding() {
        return 6;
    }

    @Override
    public int getShadowColor() {
        return 0x88000000;
    }

    @Override
    public int getBackgroundColor() {
        return 0xEEFFFFFF;
    }

    @Override
    public float getTextSize() {
        return 14.0f;
    }

    @Override
    public int getCornerRadius() {
        return 5;
    }

    @Override
    public int getTextPaddingHorizontal() {
        return 18;
    }

    @Override
    public int getTextPaddingVertical() {
        return 8;
    }

    /**
     * The margins reuse the text paddings, so they are 18 horizontally and 8 vertically.
     * Overriding those two methods in a subclass changes the margins too.
     */
    @Override
    public int getMarginHorizontal() {
        return getTextPaddingHorizontal();
    }

    @Override
    public int getMarginVertical() {
        return getTextPaddingVertical();
    }
}
