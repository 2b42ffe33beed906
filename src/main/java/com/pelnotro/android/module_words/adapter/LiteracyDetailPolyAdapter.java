/*
 * Lists the readings of a character by their spell sound and colors the row at selectedPosition
 * orange and the rest dark grey.
 */
package com.pelnotro.android.module_words.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.module_words.R;

import java.util.List;

/**
 * 多音字的读音列表，选中的一项换色。
 */
public class LiteracyDetailPolyAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    /**
     * -1 matches no row, since data indexes start at 0.
     */
    private int selectedPosition = -1;

    public LiteracyDetailPolyAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; rows change color when they are next bound, so the caller has to
        // refresh the list.
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        helper.setText(R.id.item_literacy_details_poly_text, item.getSpellSound());
        // Adapter positions count header views, so the header count is taken off before comparing
        // with a data index.
        boolean selected = helper.getAdapterPosition() - getHeaderLayoutCount() == selectedPosition;
        ((TextView) helper.getView(R.id.item_literacy_details_poly_text)).setTextColor(selected ? 0xFFFF8210 : 0xFF333333);
    }
}
