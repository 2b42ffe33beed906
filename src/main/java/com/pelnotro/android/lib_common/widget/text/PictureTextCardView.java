/*
 * Adds nothing to FrameLayout beyond its two constructors; what the card shows comes entirely from
 * the layout that inflates it or adds its children.
 */
package com.pelnotro.android.lib_common.widget.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 图文卡片：一张图片配一行文字的卡片容器（成长记录的条目）
 */
public class PictureTextCardView extends FrameLayout {

    public PictureTextCardView(Context context) {
        super(context);
    }

    public PictureTextCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
