/*
 * Draws a half ring over the top of a circle as wide as the view, a coloured progress arc over it,
 * and the progress as a whole percent at the circle's centre. Progress is clamped on entry, so
 * onDraw uses it as is.
 */
package com.pelnotro.android.lib_common.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 半圆环进度：底环颜色可设，进度(0-100)画在上半圆，中间写百分比。
 */
public class HalfRingProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;

    public HalfRingProgress(Context context) {
        this(context, null);
    }

    public HalfRingProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setColor(0xFFF5BE42);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF333333);
    }

    public void setRingBackground(int color) {
        ringPaint.setColor(color);
        invalidate();
    }

    /**
     * progress in percent, 0 to 100.
     */
    public void setProgressAndText(float progress) {
        // Values outside 0..100 are clamped, e.g. 130 becomes 100.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        // The oval uses the width for both sides, so the ring stays circular whatever the view's
        // height.
        oval.set(stroke, stroke, getWidth() - stroke, getWidth() - stroke);
        canvas.drawArc(oval, 180, 180, false, ringPaint);
        // Starting at 180 degrees (left) and sweeping clockwise, the arc runs over the top; 40
        // percent sweeps 72 degrees.
        canvas.drawArc(oval, 180, 180 * progress / 100f, false, progressPaint);
        // The cast drops the fraction, so 99.9 shows as 99%; the baseline lies on the circle's
        // centre line, so the text stands just above it.
        canvas.drawText((int) progress + "%", getWidth() / 2f, getWidth() / 2f, textPaint);
    }
}
