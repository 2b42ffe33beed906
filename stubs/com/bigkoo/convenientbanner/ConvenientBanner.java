/*
 * A ViewPager shows pages inflated from the creator's layout, a dot row at the bottom follows the
 * selected page, and a posted Runnable moves pages on while turning is enabled.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the ConvenientBanner library: a ViewPager of pages made by a holder
 * creator, with a row of indicator dots and optional looping.
 */
public class ConvenientBanner<T> extends FrameLayout {
    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /** Pages offered in loop mode; the pager starts in the middle so both directions go on. */
    private static final int LOOP_COUNT = 1000;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> dots = new ArrayList<>();
    private List<T> data = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] indicatorIds;
    private boolean canLoop = true;
    private OnItemClickListener itemClickListener;
    private long turningTime;
    /**
     * Moves on one page and posts itself again while turningTime is positive and there are two or
     * more items; nothing in this stub pauses it on touch, whereas the library's banner stops
     * turning on a touch down and starts again on release.
     */
    private final Runnable turning = new Runnable() {
        @Override
        public void run() {
            if (turningTime > 0 && data.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 < viewPager.getAdapter().getCount()
                        ? viewPager.getCurrentItem() + 1 : 0);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = (int) (16 * context.getResources().getDisplayMetrics().density);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> data) {
        this.creator = creator;
        this.data = data;
        viewPager.setAdapter(new BannerAdapter());
        setCurrentItem(0);
        setPageIndicator(indicatorIds);
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        indicator.removeAllViews();
        dots.clear();
        if (ids == null) {
            return this;
        }
        for (int i = 0; i < data.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(6, 0, 6, 0);
            indicator.addView(dot);
            dots.add(dot);
        }
        showDot(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | (align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            setCurrentItem(0);
        }
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    /** Moves on one page every autoTurningTime ms until stopTurning. */
    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        stopTurning();
        turningTime = autoTurningTime;
        postDelayed(turning, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turningTime = 0;
        removeCallbacks(turning);
    }

    /** Shows the page of the given item; in loop mode, its copy in the middle of the pager. */
    public ConvenientBanner<T> setCurrentItem(int item) {
        int start = canLoop && !data.isEmpty() ? (LOOP_COUNT / 2) - (LOOP_COUNT / 2) % data.size() : 0;
        viewPager.setCurrentItem(start + item, false);
        return this;
    }

    public int getCurrentItem() {
        return data.isEmpty() ? 0 : viewPager.getCurrentItem() % data.size();
    }

    private void showDot(int position) {
        if (indicatorIds == null || indicatorIds.length < 2 || dots.isEmpty()) {
            return;
        }
        int current = position % dots.size();
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setImageResource(i == current ? indicatorIds[1] : indicatorIds[0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return canLoop && data.size() > 1 ? LOOP_COUNT : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = LayoutInflater.from(container.getContext()).inflate(creator.getLayoutId(), container, false);
            Holder<T> holder = creator.createHolder(page);
            holder.updateUI(data.get(position % data.size()));
            final int dataPosition = position % data.size();
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(dataPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
