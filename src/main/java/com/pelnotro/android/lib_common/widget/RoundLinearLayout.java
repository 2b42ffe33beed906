/*
 * A LinearLayout that uses a RoundDelegate for its rounded look. Both measuring and layout consult
 * the delegate. Measuring may turn the view into a square whose side is the larger side from the
 * previous layout. Layout then either sets the corner radius to half the height or refreshes the
 * delegate's background.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class RoundLinearLayout extends LinearLayout {

    private RoundDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The one- and two-argument constructors both end here, so every instance gets a delegate
        // before it is first measured.
        delegate = new RoundDelegate(this, context, attrs);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高相等时，以较大的一边为边长测量
        boolean isTriggerMeasure = delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0;
        // With a previous size of 60 by 200, both specs become exactly 200. On the very first pass
        // the sizes are 0 and the given specs are used.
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
        // A 30-pixel-high view gets a radius of 15, recomputed after each layout.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.updateBackground();
        }
    }
}
