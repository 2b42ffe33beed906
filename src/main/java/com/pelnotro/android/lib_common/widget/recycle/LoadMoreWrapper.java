/*
 * Wraps any RecyclerView adapter and adds one footer row after the inner items that shows loading
 * progress or an end-of-list message. The footer sits at the position equal to the inner count.
 * Item count, view type, holder creation and binding go to the inner adapter for every other
 * position. The load state is shared: setLoadState stores it and refreshes only the footer row,
 * and the footer reads it when it is bound. Grids get a span lookup that stretches the footer
 * across the whole row.
 */
package com.pelnotro.android.lib_common.widget.recycle;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotro.android.lib_common.R;

/**
 * 给任意 Adapter 包一层"加载更多"底栏。列表交给 RecyclerView 的是这个包装，
 * 内层数据变化后要通知这个包装（它不转发内层的通知）；setLoadState 改变底栏：1 加载中，2 本页加载完成，3 没有更多了
 */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer states passed to setLoadState; any other value, LOADING_COMPLETE included, falls to
     * the default branch of FooterHolder.bind.
     */
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;

    /**
     * View type of the footer; chosen so it does not clash with the inner adapter's types.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final RecyclerView.Adapter adapter;
    /**
     * Starts as LOADING_COMPLETE, so a freshly wrapped list shows a blank footer until loading is
     * requested.
     */
    private int loadState = LOADING_COMPLETE;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // The footer is always the last row, so only that position is refreshed; an empty inner
        // list has no footer and nothing to notify. Example: 10 inner items give 11 rows and
        // notifyItemChanged(10).
        if (getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * The inner items plus the footer; 0 while the inner list is empty, so callers can show
     * their empty view.
     */
    @Override
    public int getItemCount() {
        int count = adapter.getItemCount();
        return count == 0 ? 0 : count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer index equals the inner count, e.g. 10 for items 0 to 9; every smaller
        // position keeps the inner adapter's own type.
        if (position == adapter.getItemCount()) {
            return TYPE_FOOTER;
        }
        return adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent.getContext());
        }
        // Only the footer type is built here; all other types come from the inner adapter, so none
        // of them may equal TYPE_FOOTER.
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind(loadState);
        } else {
            // Positions below the footer map one to one onto the inner adapter, so they are passed
            // on unchanged.
            adapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * In a grid the footer takes the whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set when this adapter is attached gets the lookup; the
        // previous lookup is kept and still sizes every non-footer row. Example: with span count 3
        // the footer takes all 3 spans.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_FOOTER ? grid.getSpanCount() : inner.getSpanSize(position);
                }
            });
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView textView;

        FooterHolder(Context context) {
            // The footer is built in code as a centred horizontal row 40dp high, with a 20dp
            // progress bar followed by grey text.
            super(new LinearLayout(context));
            LinearLayout layout = (LinearLayout) itemView;
            int height = context.getResources().getDimensionPixelSize(R.dimen.dp_40);
            layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            layout.setGravity(Gravity.CENTER);
            progressBar = new ProgressBar(context);
            int size = context.getResources().getDimensionPixelSize(R.dimen.dp_20);
            layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));
            textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.color_999999));
            layout.addView(textView);
        }

        void bind(int state) {
            switch (state) {
                case LOADING:
                    itemView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    textView.setText(R.string.load_more_loading_text);
                    break;
                case LOADING_END:
                    itemView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    textView.setText(R.string.load_more_end_text);
                    break;
                // INVISIBLE rather than GONE keeps the 40dp row in place, so the list does not
                // change height when the next load starts.
                default:
                    // A finished page leaves the footer blank until the next load starts.
                    itemView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
