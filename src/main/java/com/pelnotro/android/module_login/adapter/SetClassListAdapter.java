/*
 * Shows a list of strings as rounded labels and highlights at most one of them.
 * setSelectedPosition stores the chosen adapter position and rebinds every row, and each bind
 * gives the highlight color to that position and the plain color to all others.
 */
package com.pelnotro.android.module_login.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_login.R;

import java.util.List;

public class SetClassListAdapter extends BaseQuickAdapter {
    /**
     * -1 means nothing is selected, so every row gets the plain color.
     */
    private int selectedPosition = -1;
    /**
     * Reset on every bind, so it only holds the color for the row being bound.
     */
    private int colorRes;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be Strings, or this cast throws ClassCastException.
        convertItem(holder, (String) item);
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    public SetClassListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void convertItem(BaseViewHolder holer, String mList) {
        RoundTextView tv_name = holer.getView(R.id.item_set_class_tv);
        tv_name.setText(mList);
        if (selectedPosition != -1) {
            if (holer.getAdapterPosition() == selectedPosition) {
                colorRes = R.color.color_FFF4CE;
            } else {
                colorRes = R.color.color_fff7f7f7;
            }
        } else {
            colorRes = R.color.color_fff7f7f7;
        }
        tv_name.getDelegate().setBackgroundColor(this.mContext.getResources().getColor(colorRes));
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must change color.
        notifyDataSetChanged();
    }
}
