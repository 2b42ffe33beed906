/*
 * Renders grade choices as rounded labels. The grade whose id equals selectedId gets a warm
 * background and text color, and every other grade is drawn grey. setSelectedId stores the id and
 * redraws every row.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class ChangeClassAdapter extends BaseQuickAdapter<GradeListBean, ChangeClassAdapter.MBaseViewHoler> {

    /**
     * -1 means nothing is selected, so no row is highlighted.
     */
    private int selectedId = -1;
    /**
     * Color resource ids chosen on each bind and resolved to colors right after, so they carry
     * nothing from one row to the next.
     */
    private int itemBgColor;
    private int itemTextColor;

    public ChangeClassAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MBaseViewHoler helper, GradeListBean item) {
        bindGradeItem(helper, item);
    }

    protected void bindGradeItem(MBaseViewHoler holder, GradeListBean gradeListBean) {
        RoundTextView tv = holder.getView(R.id.item_change_class_tv);
        tv.setText(gradeListBean.getGradeName());

        // Both branches set both colors, so a recycled label never keeps an earlier row's
        // highlight.
        if (selectedId != -1 && gradeListBean.getId() == selectedId) {
            itemBgColor = R.color.color_FFF4CE;
            itemTextColor = R.color.color_ffff9d27;
        } else {
            itemBgColor = R.color.color_F6F6F6;
            itemTextColor = R.color.color_666666;
        }

        tv.getDelegate().setBackgroundColor(mContext.getResources().getColor(itemBgColor));
        tv.setTextColor(mContext.getResources().getColor(itemTextColor));
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        // Uses a full refresh because both the old and the new selected rows need redrawing.
        notifyDataSetChanged();
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
