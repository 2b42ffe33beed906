/*
 * Hands corner and background styling to a RoundDelegate built from this view and its attributes,
 * and reads the delegate's flags during measure and layout. When isWidthHeightEqual is true, the
 * size from the last layout decides a square measure. After each layout, the radius is set to half
 * the height or the background is refreshed.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角FrameLayout
 */
public class RoundFrameLayout extends FrameLayout {

    private RoundDelegate delegate;

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高相等时，以较大的一边为边长测量
        boolean isTriggerMeasure = delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0;
        // On the first measure, getWidth and getHeight are still 0, so the incoming specs are
        // used. Later, a view 90 wide and 150 high gets both specs set to exactly 150.
        if (isTriggerMeasure) {
            int size = Math.max(getWidth(), getHeight());
            int measureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, measureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (delegate.isRadiusHalfHeight()) {
            // This runs on every layout, so the radius follows height changes: 48 pixels high
            // gives 24.
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.updateBackground();
        }
    }
}
