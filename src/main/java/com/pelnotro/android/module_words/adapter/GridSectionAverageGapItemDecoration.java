/*
 * Gives every cell of a RecyclerView the same spacing, turning the dp values passed in into pixels
 * with the screen density each time offsets are asked for.
 */
package com.pelnotro.android.module_words.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分组网格的间距(dp)：每格左右各留一半横向间距、上下各留一半纵向间距，整体再加边距。
 */
public class GridSectionAverageGapItemDecoration extends RecyclerView.ItemDecoration {
    private final float gapHorizontalDp;
    private final float gapVerticalDp;
    private final float sectionEdgeHPaddingDp;
    private final float sectionEdgeVPaddingDp;

    public GridSectionAverageGapItemDecoration(float gapHorizontalDp, float gapVerticalDp,
                                               float sectionEdgeHPaddingDp, float sectionEdgeVPaddingDp) {
        this.gapHorizontalDp = gapHorizontalDp;
        this.gapVerticalDp = gapVerticalDp;
        this.sectionEdgeHPaddingDp = sectionEdgeHPaddingDp;
        this.sectionEdgeVPaddingDp = sectionEdgeVPaddingDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        float density = parent.getResources().getDisplayMetrics().density;
        // Both sides get half the horizontal gap plus half the edge padding; with a 10 dp gap, 20
        // dp padding and density 2 that is (5 + 10) × 2 = 30 px, cut to an int.
        int h = (int) ((gapHorizontalDp / 2 + sectionEdgeHPaddingDp / 2) * density);
        int v = (int) ((gapVerticalDp / 2) * density);
        // Only adapter position 0 gets the full vertical edge padding on top; every other cell
        // gets half the vertical gap there, and every cell gets half the gap at the bottom.
        int top = parent.getChildAdapterPosition(view) == 0 ? (int) (sectionEdgeVPaddingDp * density) : v;
        outRect.set(h, top, h, v);
    }
}
