/*
 * ViewPager whose swiping can be switched off with setPagerEnabled; both touch hooks check that
 * flag before ViewPager's own handling.
 */
package com.pelnotro.android.lib_common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager；关闭后只能通过 setCurrentItem 翻页
 */
public class NoScrollViewPager extends ViewPager {
    private boolean pagerEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerEnabled(boolean enabled) {
        this.pagerEnabled = enabled;
    }

    /**
     * When disabled, it never takes the gesture away from its children, so the pages still get
     * their taps.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return pagerEnabled && super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning false when disabled leaves the event unconsumed, so it goes back up to the parent.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagerEnabled && super.onTouchEvent(ev);
    }
}
