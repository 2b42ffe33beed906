/*
 * Span that replaces its text with the same text drawn on a rounded block of bgColor, padded by
 * radius on each side.
 */
package com.pelnotro.android.lib_common.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * 标签样式：文字画在圆角色块上
 */
public class TagSpan extends ReplacementSpan {

    private final int bgColor;
    private final float radius;

    public TagSpan(int bgColor, float radius) {
        this.bgColor = bgColor;
        this.radius = radius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Text width plus radius on both sides, rounded: 40 px of text with radius 6 takes 52 px.
        // fm is left alone, so the line height does not change.
        return Math.round(paint.measureText(text, start, end) + radius * 2);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The paint is shared with the text, so its colour is saved and restored around the fill.
        // The block spans the line from top to bottom, and the text starts radius px in, on
        // baseline y.
        int textColor = paint.getColor();
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(x, top, x + getSize(paint, text, start, end, null), bottom), radius, radius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + radius, y, paint);
    }
}
