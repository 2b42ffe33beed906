package com.pelnotro.android.lib_common.widget.recycle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多：列表向上滑动并停在最后一项时调用 onLoadMore
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Whether the last drag moved the content up, i.e. towards the end of the list.
     */
    private boolean slidingUp = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager instanceof LinearLayoutManager) {
            int lastVisible = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
            int itemCount = manager.getItemCount();
            if (slidingUp && itemCount > 0 && lastVisible == itemCount - 1) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        slidingUp = dy > 0;
    }

    /**
     * The end of the list has been reached by scrolling.
     */
    public abstract void onLoadMore();
}
