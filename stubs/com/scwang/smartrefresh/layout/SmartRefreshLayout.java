// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves here:
// a small working pull-to-refresh layout (header above the content, drag, refresh listener, finish).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Children: a RefreshHeader child, or else the first of two or more children, is the header; the
 * next child is the content. Pulling the content down past the header's height (times the trigger
 * rate) and letting go refreshes; finishRefresh puts the content back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private View headerView;
    private View contentView;
    private RefreshHeader refreshHeader;

    private RefreshState state = RefreshState.None;
    private OnRefreshListener refreshListener;
    private OnMultiPurposeListener multiPurposeListener;

    private boolean enableLoadMore = true;
    private float dragRate = 0.5f;
    private int reboundDuration = 300;
    private float headerMaxDragRate = 2.5f;
    private float headerTriggerRate = 1f;

    private int spinner;
    private float downY;
    private boolean dragging;
    private ValueAnimator animator;
    private final int touchSlop;
    private final int defaultHeaderHeight;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultHeaderHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------- settings

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiPurposeListener = listener;
        return this;
    }

    /** Kept for the callers: this layout has no load-more footer. */
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        // The flag is stored but nothing here reads it, so this layout never loads more. In the
        // library, enabling load-more lets a pull-up past a footer start a load.
        enableLoadMore = enabled;
        return this;
    }

    /** How far the content moves for each pixel of the finger's drag. */
    public SmartRefreshLayout setDragRate(float rate) {
        dragRate = rate;
        return this;
    }

    public SmartRefreshLayout setReboundDuration(int duration) {
        reboundDuration = duration;
        return this;
    }

    /** The furthest the content can be pulled, in header heights. */
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    /** How far, in header heights, a pull must go to refresh on release. */
    public SmartRefreshLayout setHeaderTriggerRate(float rate) {
        headerTriggerRate = rate;
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    // ---------------------------------------------------------------- refreshing

    @Override
    public boolean autoRefresh() {
        if (state != RefreshState.None) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        setState(RefreshState.ReleaseToRefresh);
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        setState(RefreshState.RefreshFinish);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderFinish(refreshHeader, success);
        }
        animateSpinner(0, new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.None);
            }
        });
        return this;
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        animateSpinner(getHeaderHeight(), null);
        if (multiPurposeListener != null) {
            multiPurposeListener.onHeaderStartAnimator(refreshHeader, getHeaderHeight(), getMaxDragHeight());
        }
        // The state becomes Refreshing and onRefresh runs right after the rebound animation
        // starts, while the content is still moving toward the header height.
        setState(RefreshState.Refreshing);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState == newState) {
            return;
        }
        state = newState;
        if (multiPurposeListener != null) {
            multiPurposeListener.onStateChanged(this, oldState, newState);
        }
    }

    private int getHeaderHeight() {
        return headerView != null && headerView.getMeasuredHeight() > 0 ? headerView.getMeasuredHeight() : defaultHeaderHeight;
    }

    private int getMaxDragHeight() {
        return (int) (getHeaderHeight() * headerMaxDragRate);
    }

    private void moveSpinner(int value) {
        spinner = value;
        requestLayout();
    }

    private void animateSpinner(int target, final Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(reboundDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    // ---------------------------------------------------------------- touch

    private boolean canPull() {
        return state == RefreshState.None && contentView != null && !contentView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY = ev.getY();
                }
                if (dragging) {
                    // The pull is linear and then clamped. At density 1 with the default 60px
                    // header, dragRate 0.5 and max rate 2.5, a 200px finger move gives 100px, and
                    // anything past 300px stops at 150px. The library instead damps the pull so
                    // that it eases toward the maximum rather than stopping hard.
                    int value = (int) Math.max(0, Math.min((ev.getY() - downY) * dragRate, getMaxDragHeight()));
                    moveSpinner(value);
                    setState(value >= getHeaderHeight() * headerTriggerRate
                            ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        startRefresh();
                    } else {
                        setState(RefreshState.None);
                        animateSpinner(0, null);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    // ---------------------------------------------------------------- layout

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        resolveChildren();
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        resolveChildren();
    }

    private void resolveChildren() {
        headerView = null;
        contentView = null;
        refreshHeader = null;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader) {
                headerView = getChildAt(i);
            }
        }
        if (headerView == null && getChildCount() >= 2) {
            headerView = getChildAt(0);
        }
        for (int i = 0; i < getChildCount() && contentView == null; i++) {
            if (getChildAt(i) != headerView) {
                contentView = getChildAt(i);
            }
        }
        if (headerView != null) {
            final View view = headerView;
            refreshHeader = view instanceof RefreshHeader ? (RefreshHeader) view : new RefreshHeader() {
                @Override
                public View getView() {
                    return view;
                }
            };
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == contentView) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                width = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                height = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                int childHeight = child.getLayoutParams().height > 0
                        ? MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                measureChildWithMargins(child, widthMeasureSpec, 0, childHeight, 0);
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop() + spinner;
        int contentBottom = top;
        if (contentView != null && contentView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) contentView.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            contentView.layout(left, top + lp.topMargin, left + contentView.getMeasuredWidth(),
                    top + lp.topMargin + contentView.getMeasuredHeight());
            contentBottom = contentView.getBottom() + lp.bottomMargin;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == contentView || child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.leftMargin;
            if (child == headerView) {
                child.layout(left, top - child.getMeasuredHeight(), left + child.getMeasuredWidth(), top);
            } else {
                // a footer stays below the content, out of sight
                child.layout(left, contentBottom, left + child.getMeasuredWidth(), contentBottom + child.getMeasuredHeight());
            }
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
