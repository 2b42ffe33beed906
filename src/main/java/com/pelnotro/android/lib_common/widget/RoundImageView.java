/*
 * An image view that is always measured square from the width it is offered, with a thin ring
 * stroked over the image. The paint is set up once in the constructor from a color and a dimension
 * resource, and onDraw reuses it on every frame.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelnotro.android.lib_common.R;

public class RoundImageView extends AppCompatImageView {
    private Paint mbackStroke = new Paint();
    /**
     * Stroke width in pixels, kept so onDraw can pull the ring inward by half of it.
     */
    private float width;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mbackStroke.setStyle(Paint.Style.STROKE);
        mbackStroke.setColor(context.getResources().getColor(R.color.color_63D798));
        // The dimension is converted to pixels here, and the same value sets the stroke width and
        // the ring inset.
        width = getResources().getDimension(R.dimen.dp_1);
        mbackStroke.setStrokeWidth(width);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The requested height is ignored: a width spec of 200 makes the view exactly 200 by 200.
        int measureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(measureSpec, measureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring is drawn after the image so it sits on top. Its centre and radius
        // follow the view size.
        super.onDraw(canvas);
        // The stroke is centred on the circle's path, so the radius is reduced by half the stroke
        // width to keep the whole ring inside the view. With a radius of 100 and a width of 2, the
        // circle is drawn at 99.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // 绘制描边圆
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - width / 2f, mbackStroke);
    }
}
