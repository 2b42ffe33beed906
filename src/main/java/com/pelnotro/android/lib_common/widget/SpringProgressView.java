/*
 * Draws a horizontal rounded progress bar: a background rounded rectangle over the whole measured
 * area, then a progress-coloured one from the left edge whose length is the width times
 * currentCount / maxCount, but never less than the height. The constructor reads the colours and
 * the corner radius from the ProgressView styleable. onMeasure stores the sizes that onDraw reads,
 * and the setters store their value and invalidate.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pelnotro.android.lib_common.R;

public class SpringProgressView extends View {
    private Paint paint;
    //最大进度值
    private float maxCount = 100;
    //当前进度值
    private float currentCount;
    private int bgColor = Color.parseColor("#F7F7F7");
    private int progressColor = Color.parseColor("#FFC910");
    //测量的高宽
    private int measuredHeight;
    private int measuredWidth;
    //圆角半径
    private int progressRound;

    public SpringProgressView(Context context) {
        this(context, null);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
        // The index loop visits only attributes that are actually present, so absent ones keep the
        // field defaults.
        TypedArray mTypedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProgressView, defStyle, 0);
        for (int i = 0; i < mTypedArray.getIndexCount(); i++) {
            int attr = mTypedArray.getIndex(i);
            if (attr == R.styleable.ProgressView_bg_color) {
                bgColor = mTypedArray.getColor(attr, bgColor);
            } else if (attr == R.styleable.ProgressView_progress_color) {
                progressColor = mTypedArray.getColor(attr, progressColor);
            } else if (attr == R.styleable.ProgressView_progress_round) {
                progressRound = mTypedArray.getDimensionPixelSize(attr, 0);
            }
        }
        mTypedArray.recycle();
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero radius means half the height, which gives pill-shaped ends; the result is written
        // back to the field, so a later height change does not recompute it.
        if (progressRound == 0) {
            progressRound = measuredHeight / 2;
        }
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(0, 0, measuredWidth, measuredHeight), progressRound, progressRound, paint);
        paint.setColor(progressColor);
        float progress = currentCount;
        progress = progress / maxCount;

        //进度条长度最小为其高度
        float max = (measuredWidth * progress) > measuredHeight ? (measuredWidth * progress) : measuredHeight;
        // Zero progress skips the fill entirely, since the minimum-length rule would otherwise
        // show a stub.
        if (progress != 0) {
            canvas.drawRoundRect(new RectF(0, 0, max, measuredHeight), progressRound, progressRound, paint);
        }
    }

    //dp转px
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before truncating, which rounds half away from zero: 15 dp at
        // density 2.75 is 41.25, plus 0.5 is 41.75, truncated to 41.
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * density);
    }


    public void setMaxCount(float maxCount) {
        // currentCount is not re-clamped here, so set the maximum before the current value.
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        // Only values above maxCount are clamped; a negative value is stored and, being nonzero,
        // draws the height-long stub.
        this.currentCount = currentCount > maxCount ? maxCount : currentCount;
        invalidate();
    }

    public float getMaxCount() {
        return maxCount;
    }

    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the spec size for AT_MOST and EXACTLY and is 0 when UNSPECIFIED; height
        // takes the spec size only for EXACTLY.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // wrap_content处理
        if (widthSpecMode == MeasureSpec.AT_MOST || widthSpecMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSpecSize;
        } else {
            measuredWidth = 0;
        }

        // wrap_content处理区域
        if (heightSpecMode == MeasureSpec.AT_MOST || heightSpecMode == MeasureSpec.UNSPECIFIED) {
            // 默认高度15dp
            measuredHeight = dpToPx(15);
        } else {
            measuredHeight = heightSpecSize;
        }
        // 设置View的宽高
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
