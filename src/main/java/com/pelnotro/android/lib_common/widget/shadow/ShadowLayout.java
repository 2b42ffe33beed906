/*
 * Draws a filled rounded rectangle with a blurred shadow behind its children, inset by the shadow
 * radius so that the blur stays inside the view. Colours are staged on the ShadowConfig object.
 * Only commit() copies them into the layout's fields and requests a redraw, and onDraw paints from
 * those fields.
 */
package com.pelnotro.android.lib_common.widget.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带阴影的圆角容器。阴影色与背景色通过 getShadowConfig() 链式设置，commit() 后重绘
 */
public class ShadowLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float shadowRadius;
    private final float cornerRadius;
    private int shadowColor = Color.TRANSPARENT;
    private int backgroundColor = Color.WHITE;
    private final ShadowConfig shadowConfig = new ShadowConfig();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Radii scale with screen density: at density 2 the shadow is 12px and the corners 32px,
        // so 12px is added to the padding on each side.
        shadowRadius = 6 * density;
        cornerRadius = 16 * density;
        // The shadow is drawn inside the bounds, so the children are kept clear of it.
        int pad = (int) shadowRadius;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad, getPaddingRight() + pad, getPaddingBottom() + pad);
        // FrameLayout skips onDraw by default; without this the background and shadow are never
        // painted.
        setWillNotDraw(false);
        // Shadow layers on shapes are not drawn by hardware rendering on older platform levels, so
        // this view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public ShadowConfig getShadowConfig() {
        return shadowConfig;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius);
        paint.setColor(backgroundColor);
        paint.setShadowLayer(shadowRadius, 0, 0, shadowColor);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        // The shape is painted first and the children afterwards, so they sit on top of it.
        super.onDraw(canvas);
    }

    /**
     * Pending colours; they take effect on commit().
     */
    public class ShadowConfig {
        /**
         * Seeded from the layout's colours when the config is created; a colour not set again is
         * re-applied unchanged by each commit.
         */
        private int pendingShadowColor = shadowColor;
        private int pendingBackgroundColor = backgroundColor;

        public ShadowConfig setShadowColor(int color) {
            pendingShadowColor = color;
            return this;
        }

        public ShadowConfig setBackgroundColor(int color) {
            pendingBackgroundColor = color;
            return this;
        }

        public void commit() {
            shadowColor = pendingShadowColor;
            backgroundColor = pendingBackgroundColor;
            invalidate();
        }
    }
}
