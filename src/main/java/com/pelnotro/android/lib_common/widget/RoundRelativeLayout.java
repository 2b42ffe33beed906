/*
 * A RelativeLayout whose rounded background comes from a RoundDelegate created with the view and
 * its attributes. During measuring, the sizes from the previous layout may turn the measure into a
 * square. After layout, the delegate either receives half the height as its corner radius or
 * updates its background.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RoundRelativeLayout extends RelativeLayout {

    private RoundDelegate delegate;

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundDelegate(this, context, attrs);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This measures with the given specs before the branch below, which then measures a second
        // time. getWidth and getHeight still report the previous layout, not this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 宽高相等时，以较大的一边为边长测量
        boolean isTriggerMeasure = delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0;
        if (isTriggerMeasure) {
            // A previous layout of 300 by 100 leads to a square measure of exactly 300 by 300.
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
            // Integer division, so an odd height of 51 gives a radius of 25.
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.updateBackground();
        }
    }
}
