/*
 * Draws a 270-degree arc gauge whose coloured part is progress over max, with caller-set text
 * centred inside. Setters store a value and invalidate; onDraw recomputes the arc bounds from the
 * current size each time, so resizes need no extra state. The text is not derived from progress
 * and must be set separately.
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
 * 圆弧进度：灰色底弧上画出 progress/max 的彩色弧，中间写进度文字
 */
public class ArcProgress extends View {
    /**
     * Angles run clockwise from 3 o'clock, so starting at 135 and sweeping 270 leaves a 90-degree
     * gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;
    private int max = 100;
    private String progressText = "";

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(6 * density);
        textPaint.setColor(Color.parseColor("#FF333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public String getProgressText() {
        return progressText;
    }

    public void setProgressText(String progressText) {
        this.progressText = progressText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the stroke and its round caps inside the view.
        float inset = arcPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        arcPaint.setColor(Color.parseColor("#FFE5E5E5"));
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(Color.parseColor("#FFFFC910"));
        // The fraction is clamped to 0..1 and is 0 when max is not positive; e.g. progress 30 of
        // 120 sweeps 67.5 degrees.
        float part = max > 0 ? Math.min(1f, Math.max(0f, progress / (float) max)) : 0f;
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * part, false, arcPaint);
        // Subtracting half of descent plus ascent centres the glyphs vertically on the view's
        // middle.
        canvas.drawText(progressText, getWidth() / 2f, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
