package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose background corners are drawn through a RoundDelegate built from its
 * attributes. The delegate's flags decide two things. One is whether measuring forces a square
 * taken from the larger side of the last layout. The other is whether the radius tracks half the
 * height after each layout or the delegate just refreshes its background.
 */
public class RoundTextView extends AppCompatTextView {

    private RoundDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so the delegate always exists before onMeasure or
     * onLayout can run.
     */
    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundDelegate(this, context, attrs);
    }

    public RoundDelegate getDelegate() {
        return delegate;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽高相等时，以较大的一边为边长测量
        boolean isTriggerMeasure = delegate.isWidthHeightEqual() && getWidth() > 0 && getHeight() > 0;
        // A label laid out earlier at 80 by 40 is re-measured at exactly 80 by 80. Before any
        // layout, the caller's specs pass through unchanged.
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
        // Height 40 gives a corner radius of 20, which makes the ends fully round.
        if (delegate.isRadiusHalfHeight()) {
            delegate.setCornerRadius(getHeight() / 2);
        } else {
            delegate.updateBackground();
        }
    }
}
