/*
 * Scroll view that, after drawing its content, draws one tagged descendant a second time, pinned
 * at its top edge. On every dispatchDraw it searches the whole child tree for visible views tagged
 * "sticky" and measures each one's screen top against paddingTop. It picks the last view in tree
 * order at or above that line, then pushes it up by however far the next tagged view below has
 * reached into it. setPaddingTop moves that line and redraws.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

/**
 * 吸顶滚动布局：标记为 "sticky" 的子孙视图滚出顶部后画在顶部，直到下一个 "sticky" 视图把它顶走
 */
public class StickyScrollView extends NestedScrollView {

    private static final String STICKY_TAG = "sticky";

    /** 视图在屏幕上的顶部位置（吸顶视图的位置按它减去） */
    private int paddingTop;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View sticky = null;
        // Screen top of the nearest tagged view still below the line; it stays at MAX_VALUE when
        // there is none.
        int next = Integer.MAX_VALUE;
        int[] location = new int[2];
        for (View view : findStickyViews(this, new java.util.ArrayList<View>())) {
            view.getLocationOnScreen(location);
            int top = location[1] - paddingTop;
            if (top <= 0) {
                sticky = view;
            } else if (top < next) {
                next = top;
            }
        }
        if (sticky != null) {
            canvas.save();
            int height = sticky.getHeight();
            // The canvas is in scrolled content coordinates, so getScrollY() puts the copy at the
            // visible top. A next view 30 px down under a 50 px sticky view gives min(0, -20) =
            // -20, which pushes the copy up 20 px.
            canvas.translate(0, getScrollY() + Math.min(0, next - height));
            sticky.draw(canvas);
            canvas.restore();
        }
    }

    private java.util.List<View> findStickyViews(View view, java.util.List<View> found) {
        if (STICKY_TAG.equals(view.getTag()) && view.getVisibility() == VISIBLE) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i), found);
            }
        }
        return found;
    }
}
