/*
 * A horizontal row of equal-width text tabs tied to a ViewPager, with a rounded bar drawn under
 * them. init builds the tabs and registers pageListener. Page scrolls store the page and the drag
 * fraction and redraw, and dispatchDraw turns them into the bar's span. Page selection recolours
 * and bolds the selected tab and tells the item listener. A tab tap only asks the pager to move,
 * and the visual change follows from the pager's callbacks.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pelnotro.android.lib_common.R;

import java.util.List;

/**
 * 与 ViewPager 联动的标签栏。标签等分宽度；选中标签下的指示条在翻页时像毛毛虫一样
 * 先伸长到下一个标签、再收缩过去。点标签翻到对应页
 */
public class CaterpillarIndicator extends LinearLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on every draw instead of allocating a new rectangle.
     */
    private final RectF bar = new RectF();
    private final int selectedColor;
    private final int normalColor;
    /**
     * Sizes are in pixels from dp: at density 3 the bar is 48 by 9 px and sits 12 px above the
     * bottom edge.
     */
    private final float barWidth;
    private final float barHeight;
    private final float barBottom;

    /**
     * Null until init, so tab taps do nothing before then.
     */
    private ViewPager viewPager;
    /**
     * The tab the bar starts from; during a drag it is the left page of the pair being crossed.
     */
    private int currentPosition;
    /**
     * Fraction of the way from currentPosition to the next tab while the pager is dragged.
     */
    private float scrollOffset;
    private OnItemSelectedListener onItemSelectedListener;

    public CaterpillarIndicator(Context context) {
        this(context, null);
    }

    public CaterpillarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        selectedColor = getResources().getColor(R.color.color_ff333333);
        normalColor = getResources().getColor(R.color.color_999999);
        barWidth = 16 * density;
        barHeight = 3 * density;
        barBottom = 4 * density;
        paint.setColor(getResources().getColor(R.color.color_FFC910));
    }

    /** Added once to the pager, however often init runs. */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // ViewPager reports the left page with an offset from 0 to 1, so swiping back from
            // page 2 to 1 gives position 1 with the offset falling, and the same animation plays
            // in reverse.
            currentPosition = position;
            scrollOffset = positionOffset;
            // Only the bar redraws during a drag; tab colours change when a page is selected.
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // Zeroing the offset puts the bar under the new tab before any further scroll
            // callback.
            scrollOffset = 0;
            updateTabs();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Builds one tab per title, selects startPosition and follows the pager from then on.
     */
    public void init(int startPosition, List<TitleInfo> titles, ViewPager viewPager) {
        this.viewPager = viewPager;
        // Clearing first lets init be called again with a new title list.
        removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Width 0 with weight 1 splits the row evenly between the tabs.
            addView(createTab(i, titles.get(i).getTitle()), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Only the strip is set to startPosition; the pager's current item is not changed here.
        currentPosition = startPosition;
        scrollOffset = 0;
        updateTabs();
        viewPager.removeOnPageChangeListener(pageListener);
        viewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Selects the tab of this page (the pager's own listener does the same).
     */
    public void onPageSelected(int position) {
        // Unlike the pager's listener, this neither moves the pager nor notifies
        // onItemSelectedListener.
        currentPosition = position;
        scrollOffset = 0;
        updateTabs();
    }

    private TextView createTab(final int index, String title) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setText(title);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null) {
                    // ViewPager fires onPageSelected only when the item changes, so tapping the
                    // selected tab does nothing.
                    viewPager.setCurrentItem(index);
                }
            }
        });
        return tab;
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because init adds only TextViews.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextColor(selected ? selectedColor : normalColor);
            tab.getPaint().setFakeBoldText(selected);
            // Changing the tab's Paint directly does not trigger a redraw, hence the explicit
            // invalidate.
            tab.invalidate();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first so the bar appears on top of the tab text.
        super.dispatchDraw(canvas);
        int count = getChildCount();
        // No bar is drawn without tabs, or when the pager is on a page beyond the last title.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        View current = getChildAt(currentPosition);
        float currentCenter = (current.getLeft() + current.getRight()) / 2f;
        float nextCenter = currentCenter;
        // On the last tab nextCenter stays at the current centre, so the bar does not move.
        if (currentPosition + 1 < count) {
            View next = getChildAt(currentPosition + 1);
            nextCenter = (next.getLeft() + next.getRight()) / 2f;
        }
        // First half of the move: the head runs ahead to the next tab. Second half: the tail
        // catches up.
        float left;
        float right;
        // With centres 50 and 150 and a bar width of 48, offset 0 gives 26..74, offset 0.25 gives
        // 26..124, and offset 0.5 gives 26..174. Offset 1 gives 126..174, centred under the next
        // tab, and the span grows and shrinks without jumps.
        if (scrollOffset < 0.5f) {
            left = currentCenter - barWidth / 2;
            right = currentCenter + barWidth / 2 + (nextCenter - currentCenter) * scrollOffset * 2;
        } else {
            left = currentCenter - barWidth / 2 + (nextCenter - currentCenter) * (scrollOffset - 0.5f) * 2;
            right = nextCenter + barWidth / 2;
        }
        float bottom = getHeight() - barBottom;
        bar.set(left, bottom - barHeight, right, bottom);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(bar, barHeight / 2, barHeight / 2, paint);
    }

    /**
     * Hears the page that becomes selected, by a tap on its tab or a swipe.
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        // Called only from the pager's page selection, not from init or the public onPageSelected.
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    /**
     * One tab's title.
     */
    public static class TitleInfo {
        private final String title;

        public TitleInfo(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
