/*
 * Values a toast's look is built from. AppHelper reads the gravity, offsets, text size and text
 * paddings, background and shadow colors, and corner radius.
 */
package com.pelnotro.android.lib_common.toast;

/**
 * Toast 样式：位置、内边距、颜色、字号、圆角（单位 dp/sp）
 */
public interface ToastStyle {
    int getGravity();

    int getOffsetX();

    int getOffsetY();

    int getHorizontalPadding();

    int getVerticalPadding();

    int getShadowColor();

    int getBackgroundColor();

    float getTextSize();

    int getCornerRadius();

    int getTextPaddingHorizontal();

    int getTextPaddingVertical();

    int getMarginHorizontal();

    int getMarginVertical();
}
