/*
 * Holds a fixed text style: how text is aligned on a Paint, its size, and whether it is drawn
 * bold.
 */
package com.pelnotro.android.lib_common.widget;

import android.graphics.Paint;

/**
 * 文字样式：对齐方式、字号和是否加粗（SquareView 的百分比文字）
 */
public class TextStyle {
    public final Paint.Align align;
    public final int textSize;
    public final boolean bold;

    public TextStyle(Paint.Align align, int textSize, boolean bold) {
        this.align = align;
        this.textSize = textSize;
        this.bold = bold;
    }
}
