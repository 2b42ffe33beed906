/*
 * Shows a list of String report reasons as RoundTextViews and highlights at most one row.
 * selectedPosition holds the chosen adapter position, or -1 when none is chosen.
 * setSelectedPosition stores it and rebinds all rows, so the old highlight clears. bindReportItem
 * picks each row's background color from that position.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubReportAdapter extends BaseQuickAdapter {
    /**
     * Holds the color resource chosen during the current bind.
     */
    private int colorRes;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private int selectedPosition=-1;
    public DubReportAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindReportItem((MBaseViewHoler) holder,(String) o);
    }

    protected void bindReportItem(MBaseViewHoler holder ,String name){
        RoundTextView roundTextView=holder.getView(R.id.item_dub_report_radio);
        roundTextView.setText(name);
        // getAdapterPosition returns -1 when the holder has no position, so the first test stops
        // such a holder from matching an empty selection.
        if (selectedPosition!=-1&&holder.getAdapterPosition()==selectedPosition){
            colorRes=R.color.color_FFC910;
        }
        else {
            colorRes=R.color.color_fff7f7f7;
        }
        roundTextView.getDelegate().setBackgroundColor(mContext.getResources().getColor(colorRes));
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
