/*
 * Draws a ring progress indicator: a full background circle, then an arc from twelve o'clock whose
 * sweep is progress / maxProgress of 360 degrees. The radius, stroke width and both colours are
 * read from the CircleProgressbar attributes in the constructor, and the paints are built from
 * those values afterwards. When the parent leaves the size open, measuring falls back to the
 * ring's diameter plus stroke. Drawing always centres the ring in the real view bounds.
 * setProgress and setMaxProgress store the value and post a redraw.
 */
package com.pelnotro.android.lib_common.widget.spoken;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.pelnotro.android.lib_common.R;

/**
 * 自定义圆形 progress
 */
public class CircleProgressBar extends View {
    private Paint progressPaint, backgroundPaint;
    private RectF progressRect;
    private float strokeWidth, progressRadius;
    private int viewWidth, viewHeight, maxProgress = 100, progress = 0, alpha = 255, unusedFlag, unusedCounter;
    private int ringColor, strokeBgColor;

    public CircleProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadAttributes(context, attributeSet);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Must run after loadAttributes, because both paints take strokeWidth and the colours read
        // there.
        initPaints();
    }

    /**
     * 加载设置属性
     */
    private void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray array = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.CircleProgressbar, 0, 0);
        // Without the attributes, radius and stroke fall back to the dp_95 and dp_12 dimension
        // resources, converted to whole pixels.
        progressRadius = array.getDimension(R.styleable.CircleProgressbar_progressRadius, getResources().getDimensionPixelOffset(R.dimen.dp_95));
        strokeWidth = array.getDimension(R.styleable.CircleProgressbar_strokeWidth, getResources().getDimensionPixelOffset(R.dimen.dp_12));
        ringColor = array.getColor(R.styleable.CircleProgressbar_ringColor, Color.parseColor("#FFF5BE42"));
        strokeBgColor = array.getColor(R.styleable.CircleProgressbar_strokeBgColor, Color.parseColor("#FFFADBC2"));
        // The TypedArray is returned to the pool here; it must not be read after this call.
        array.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(ringColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        // Round caps give the progress arc rounded ends. The background paint keeps the default
        // flat cap, which has no visible effect on a closed circle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(strokeBgColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        // The background paint gets a shadow only on API 26 and above. The shadow has no offset
        // and is blurred by dp_3, so it surrounds the ring evenly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backgroundPaint.setShadowLayer(getResources().getDimensionPixelOffset(R.dimen.dp_3), 0, 0, Color.parseColor("#FFFADBC2"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The ring diameter plus the stroke, rounded up. Used when the parent does not fix the
        // size.
        int defaultWidth = (int) Math.ceil(progressRadius * 2 + strokeWidth);
        int defaultHeight = (int) Math.ceil(progressRadius * 2 + strokeWidth);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY) {
            viewWidth = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            viewWidth = Math.min(defaultWidth, widthSize);
        } else {
            viewWidth = defaultWidth;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            viewHeight = Math.min(defaultHeight, heightSize);
        } else {
            viewHeight = defaultHeight;
        }

        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A negative progress draws nothing, not even the background ring.
        if (progress >= 0) {
            // The ring radius does not follow the view size. The stroke extends strokeWidth / 2
            // beyond the radius, so a view smaller than the diameter plus stroke clips the ring.
            progressRect = new RectF(getWidth() / 2 - progressRadius, getHeight() / 2 - progressRadius,
                    getWidth() / 2 + progressRadius, getHeight() / 2 + progressRadius);

            // -90 degrees is the top of the circle. The full background circle is drawn first so
            // the progress arc paints over it.
            canvas.drawArc(progressRect, -90, 360, false, backgroundPaint);
            // The float division keeps fractions: progress 25 of 100 gives 0.25, a 90 degree
            // clockwise sweep from top to three o'clock, whereas int division would give 0. A
            // sweep of 360 or more draws the whole circle.
            canvas.drawArc(progressRect, -90, 360 * ((float) progress / (float) maxProgress), false, progressPaint);
        }
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate can be called from any thread. The value is stored as given, without
        // clamping to 0..maxProgress.
        postInvalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        postInvalidate();
    }
}
