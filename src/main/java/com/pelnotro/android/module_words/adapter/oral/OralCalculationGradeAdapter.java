/*
 * Binds the grade picker, showing each grade's name and its cover image with rounded corners, and
 * marks the row whose grade id matches the id passed to the constructor.
 */
package com.pelnotro.android.module_words.adapter.oral;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.GradeListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_words.R;

import java.util.List;

public class OralCalculationGradeAdapter extends BaseQuickAdapter{

    /**
     * Set only in the constructor, so the marker stays on the same grade for the life of this
     * adapter.
     */
    private int selectedGradeId;

    public OralCalculationGradeAdapter(int layoutResId, @Nullable List<GradeListBean> data,int gradeId) {
        super(layoutResId, data);
        this.selectedGradeId = gradeId;
    }

    /** Rows are made as OralCalculationGradeViewHolder, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new OralCalculationGradeViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OralCalculationGradeViewHolder gradeViewHolder = (OralCalculationGradeViewHolder) helper;
        GradeListBean gradeItem = (GradeListBean) item;
        bindGradeItem(gradeViewHolder,gradeItem);
   }

    protected void bindGradeItem(OralCalculationGradeViewHolder helper, GradeListBean gradeItem) {
        ImageView img = helper.getView(R.id.item_oral_calculation_class_img);
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, gradeItem.getCoverImg(), mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6),img);
        // Every row whose id equals selectedGradeId shows the status marker; if none match, no row
        // is marked.
        helper.setVisible(R.id.item_oral_calculation_class_status,gradeItem.getGradeId() == selectedGradeId);
        helper.setText(R.id.item_oral_calculation_class_grade, gradeItem.getGradeName());
   }

    static class OralCalculationGradeViewHolder extends BaseViewHolder{

        public OralCalculationGradeViewHolder(View view) {
            super(view);
        }
    }
}
