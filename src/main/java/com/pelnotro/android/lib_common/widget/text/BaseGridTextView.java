/*
 * A TextView that draws a writing grid behind its text on every draw. The grid is either two solid
 * horizontal lines or a stroked rounded rectangle, plus two dashed guides at the baseline and
 * halfway between the font top and the baseline. Before drawing, fitTextToWidth shrinks the
 * padding or the text size until the text fits the view width. drawGrid then places the grid from
 * the font metrics, and super.onDraw paints the text over it. The grid's horizontal extent is
 * either a fixed line width centred in the view, or half the text width plus the padding on each
 * side.
 */
package com.pelnotro.android.lib_common.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.pelnotro.android.lib_common.R;

/**
 * 线条有多条，画的有直线或圆角
 */
public class BaseGridTextView extends AppCompatTextView {
    public static final int TYPE_LINE = 1;//线条
    public static final int TYPE_ROUND = 2;//圆角矩形
    /**
     * A lineWidth of -1 (the attribute default) means the grid width follows the measured text
     * width. lineType equal to TYPE_LINE selects solid lines, and any other value selects the
     * rounded rectangle.
     */
    private int lineColor, lineWidth, lineType, roundRadius;
    private float leftExtent, rightExtent;
    private Paint paint, measurePaint;
    private float textSize;//文字大小
    /**
     * minPadding is the smallest left and right padding fitTextToWidth will set. It is assigned
     * only in the three-argument constructor.
     */
    int minPadding;

    /**
     * This constructor loads no attributes; it only creates the paint used for drawing.
     */
    public BaseGridTextView(Context context) {
        super(context);
        // The fields keep Java defaults here: lineType 0 selects the rounded-rectangle branch with
        // radius 0, lineWidth 0 gives zero extents, and lineColor 0 is transparent.
        initPaint();
    }

    public BaseGridTextView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BaseGridTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr);
        minPadding = getResources().getDimensionPixelOffset(R.dimen.dp_26);
        initPaint();
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.BaseGridTextView,
                defStyleAttr, 0);
        lineType = ta.getInt(R.styleable.BaseGridTextView_circle_type, TYPE_LINE);
        // The fallback radius of 10 is used directly as pixels.
        roundRadius = ta.getDimensionPixelSize(R.styleable.BaseGridTextView_round, 10);
        lineWidth = ta.getDimensionPixelSize(R.styleable.BaseGridTextView_base_grid_line_width, -1);
        lineColor = ta.getColor(R.styleable.BaseGridTextView_bgtv_Color, getResources().getColor(R.color.color_EF8937));
        ta.recycle();
    }

    private void initPaint() {
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fitted size persists in the TextView, so later draws start from the already-shrunk
        // size. The text never grows back.
        fitTextToWidth(getText().toString(), getWidth());
        drawGrid(canvas);
        super.onDraw(canvas);
    }

    private void drawGrid(Canvas canvas) {

        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        //TextView的baseline.
        //可以理解为基准线(如果此TextView的高度是固定的,那这个属性的值是可以设置成其他值的)
        float baseline = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom); //baseline,文字中间线再往下减baseline
        // middleLine is the text baseline for text centred in the padded height. For example, with
        // top -40 and bottom 10, baseline is 15, and a padded height of 100 makes middleLine 65.
        float middleLine = baseline + (getHeight() - getPaddingBottom() - getPaddingTop()) / 2;

        //baseline-ascent:文字最高线
        float topLine = middleLine + fontMetrics.ascent;

        //baseline+descent:文字最底线
        float bottomLine = middleLine + fontMetrics.descent;

        // With the same numbers and ascent -36, topLine is 29, centerLine is 25 and centerTopLine
        // is 25 + (65 - 25) / 2 = 45.
        float centerLine = middleLine + fontMetrics.top;

        float centerBottomLine = middleLine + fontMetrics.bottom;

        float centerTopLine = centerLine + (middleLine - centerLine) / 2;

        // Integer division gives the horizontal centre in whole pixels.
        float left = getWidth() / 2;
        if (lineWidth == -1) {
            // For example, 120 px of text with 20 px padding on each side puts each edge 80 px
            // from the centre.
            leftExtent = getPaddingLeft() + measureTextWidth(getTextSize(), getText().toString()) / 2;
            rightExtent = getPaddingRight() + measureTextWidth(getTextSize(), getText().toString()) / 2;
        } else {
            // Integer halving drops one pixel from an odd lineWidth.
            leftExtent = rightExtent = lineWidth / 2;
        }
        // reset clears the dash effect left from the previous draw. Without it the solid lines
        // would also come out dashed.
        paint.reset();
        paint.setColor(lineColor);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_2));
        paint.setAntiAlias(true);

        if (lineType == TYPE_LINE) {
            canvas.drawLine(left - leftExtent, topLine,
                    left + rightExtent, topLine, paint);
            // The lower solid line sits at middleLine + centerTopLine - topLine - 2. With the
            // numbers above that is 65 + 45 - 29 - 2 = 79.
            canvas.drawLine(left - leftExtent, middleLine + centerTopLine - topLine - 2,
                    left + rightExtent, middleLine + centerTopLine - topLine - 2, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            RectF rectF = new RectF(
                    left - leftExtent,
                    topLine,
                    left + rightExtent,
                    middleLine + centerTopLine - topLine - 2);
            canvas.drawRoundRect(rectF, roundRadius, roundRadius, paint);
        }
        // The dashes are 10 px on and 5 px off, starting 2 px into the pattern.
        DashPathEffect effects = new DashPathEffect(new float[]{10f, 5f}, 2);

        paint.setPathEffect(effects);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(getResources().getDimension(R.dimen.dp_1));
        Path path = new Path();
        // One path holds both dashed guides: the baseline and the line halfway between the font
        // top and the baseline.
        path.moveTo(left - leftExtent, middleLine);
        path.lineTo(left + rightExtent, middleLine);
        path.moveTo(left - leftExtent, centerTopLine);
        path.lineTo(left + rightExtent, centerTopLine);
        canvas.drawPath(path, paint);

    }

    /**
     * 根据view的宽度来调整TextView的padding和字体大小
     */
    private void fitTextToWidth(String text, int targetWidth) {
        // Before layout the width is 0, so nothing is fitted yet.
        if (targetWidth <= 0) {
            return;
        }

        textSize = getTextSize();
        // A fresh copy of the TextView paint is made on each call, so measuring never changes the
        // paint used for drawing.
        measurePaint = new Paint();
        measurePaint.set(this.getPaint());
        //计算文本占用的逻辑宽度
        float textWidth = measureTextWidth(textSize, text);
        Drawable[] drawables = getCompoundDrawables();
        int otherWidth = 0;
        for (int i = 0; i < drawables.length; i++) {
            if (drawables[i] == null) {
                continue;
            }
            otherWidth += drawables[i].getBounds().width();
        }
        //减去drawableleft\drawableright所占用的逻辑宽度和左右padding
        int availableWidth = targetWidth - getPaddingLeft() - getPaddingRight() - getCompoundDrawablePadding() - otherWidth;
        while (textWidth > availableWidth && textSize > 1) {
            // If dropping the left padding to minPadding would cover the overflow, both sides are
            // set to minPadding and the size is kept. For example, padding 60, minPadding 26 and
            // an overflow of 20 give 34 > 20. An overflow of 50 instead shrinks the text 1 px at a
            // time, down to at most 1 px.
            if (getPaddingLeft() - minPadding > textWidth - availableWidth) {
                setPadding(minPadding, getPaddingTop(), minPadding, getPaddingBottom());
                break;
            } else {
                textSize -= 1;
                measurePaint.setTextSize(textSize);
                textWidth = measureTextWidth(textSize, text);
            }
        }
        // Applied in pixels on every call, even when the size did not change.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 测量文本占用的逻辑宽度
     *
     * @param textSize 文字大小
     * @param text     需要测量的文字
     * @return 文本占用的逻辑宽度
     */
    private float measureTextWidth(float textSize, String text) {
        // measurePaint is normally created in fitTextToWidth; before that it copies the text paint.
        if (measurePaint == null) {
            measurePaint = new Paint(getPaint());
        }
        measurePaint.setTextSize(textSize);
        float textWidth = measurePaint.measureText(text);
        return textWidth;
    }
}
