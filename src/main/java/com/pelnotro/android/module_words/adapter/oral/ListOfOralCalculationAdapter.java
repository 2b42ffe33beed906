/*
 * Binds the oral-calculation catalog list, one row per CatalogDetailsListBean, where consecutive
 * rows sharing a unit id form a group under one unit heading. convertItem fills in the title, the
 * heading, a lock icon, a status line and a star image, and routes taps on the row card to the
 * adapter's child click listener.
 */
package com.pelnotro.android.module_words.adapter.oral;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.CatalogDetailsListBean;
import com.pelnotro.android.module_words.R;

import java.util.List;

public class ListOfOralCalculationAdapter extends BaseQuickAdapter{

    /**
     * Indexed by getCatalogStarNum, so the star count must be 0 to 3; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] starImages = new int[]{R.drawable.study_oral_practice_no_star_icon,
            R.drawable.study_oral_practice_one_star_icon,
            R.drawable.study_oral_practice_two_star_icon,
            R.drawable.study_oral_practice_three_star_icon};
    /**
     * Scratch text for the row being bound, overwritten on each bind.
     */
    private String contentText;

    public ListOfOralCalculationAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /** Rows are made as ListOfOralCalculationViewHolder, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ListOfOralCalculationViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        ListOfOralCalculationViewHolder viewHolder = (ListOfOralCalculationViewHolder) helper;
        CatalogDetailsListBean bean = (CatalogDetailsListBean) item;
        convertItem(viewHolder,bean);
    }

    protected void convertItem(ListOfOralCalculationViewHolder helper, CatalogDetailsListBean itemBean) {
        helper.addOnClickListener(R.id.item_oral_calculation_list_cv_bg);
        helper.setText(R.id.item_oral_calculation_list_title,itemBean.getCatalog());
        TextView item_oral_calculation_list_unit = helper.getView(R.id.item_oral_calculation_list_unit);
        // The heading shows only on the first row of each unit run, and position 0 short-circuits
        // before the previous item is read; e.g. unit ids 5, 5, 7 show headings on rows 0 and 2.
        if (helper.getLayoutPosition() == 0 ||
                itemBean.getUnitId() != ((CatalogDetailsListBean)getData().get(helper.getAdapterPosition()-1)).getUnitId()) {
            item_oral_calculation_list_unit.setVisibility(View.VISIBLE);
            item_oral_calculation_list_unit.setText(itemBean.getUnitName());
        }else{
            item_oral_calculation_list_unit.setVisibility(View.GONE);
        }
        // The lock is hidden only when getLockStatus() is 1.
        helper.setVisible(R.id.item_oral_calculation_list_lock,itemBean.getLockStatus() != 1);
        // A positive time shows the answer time in seconds; 0 or less shows a not-started label.
        if (itemBean.getTime() > 0) {
            contentText = "答题时间：" + itemBean.getTime() + "秒";
        } else {
            contentText = "未开始";
        }
        helper.setText(R.id.item_oral_calculation_list_content,contentText);
        helper.setImageResource(R.id.item_oral_calculation_list_star_img, starImages[itemBean.getCatalogStarNum()]);
   }

    static class ListOfOralCalculationViewHolder extends BaseViewHolder{

        public ListOfOralCalculationViewHolder(View view) {
            super(view);
        }
    }
}
