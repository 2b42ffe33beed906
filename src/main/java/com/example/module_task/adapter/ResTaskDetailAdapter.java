/*
 * Binds ResourceListBean rows: a type icon chosen from resourceType, the resource name, a divider
 * hidden on the last row, and an action button. The button's text and colours follow whether
 * resourceFinishStatus is "1". convert casts the holder and calls bindItem, which hands the same
 * status to styleButton so that text and colours stay in step.
 */
package com.example.module_task.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.ResourceListBean;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.List;

public class ResTaskDetailAdapter extends BaseQuickAdapter<ResourceListBean, BaseViewHolder> {

    /**
     * Indexed by resourceType minus one, so type 1 maps to the first icon and type 4 to the last.
     */
    public int iconIds[] = {R.drawable.res_task_detail_follow_ic, R.drawable.res_task_detail_exercise_ic,
            R.drawable.res_task_detail_text_ic, R.drawable.res_task_detail_lore_ic};
    /**
     * A field, not a local: set on every bind, and -1 when resourceType is outside 1 to 4, in
     * which case no icon is shown.
     */
    private int iconIndex;

    public ResTaskDetailAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceListBean item) {
        bindItem((MBaseViewHoler) helper, item);
    }

    protected void bindItem(MBaseViewHoler holer, ResourceListBean item) {

        // The divider is hidden only on the last data row; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        holer.setVisible(R.id.item_res_task_detail_list_line, holer.getLayoutPosition() != getData().size() - 1);

        RoundTextView button = holer.getView(R.id.item_res_task_detail_list_btn);
        // resourceType must be a decimal integer string, otherwise parseInt throws
        // NumberFormatException.
        int type = Integer.parseInt(item.getResourceType());
        // Example: type 3 gives index 2; type 0 or 7 gives -1.
        iconIndex = type >= 1 && type <= 4 ? type - 1 : -1;

        // equals is called on the status, so it must not be null; "1" shows the finish value, and
        // any other value shows the fixed entry label.
        if (item.getResourceFinishStatus().equals("1")) {
            button.setText(item.getResourceFinishValue());
        } else {
            button.setText("进入");
        }

        styleButton(button, item.getResourceFinishStatus());

        holer.setImageDrawable(R.id.item_res_task_detail_list_iv,
                iconIndex < 0 ? null : mContext.getResources().getDrawable(iconIds[iconIndex]));

        holer.setText(R.id.item_res_task_detail_list_title, item.getResourceName());

    }

    /*根据不同状态设置样式*/
    private void styleButton(RoundTextView view, String status) {
        // Both branches set stroke, fill and text colour, so a recycled button never keeps colours
        // from the other state. Unfinished rows are filled yellow with dark text; finished rows
        // are white with an orange stroke and orange text.
        if (!status.equals("1")) {
            view.getDelegate()
                    .setStrokeColor(mContext.getResources().getColor(R.color.color_FFC910));
            view.setBackgroundColor(mContext.getResources().getColor(R.color.color_FFC910));
            view.setTextColor(mContext.getResources().getColor(R.color.color_333333));


        } else {
            view.getDelegate()
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white));
            view.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.color_FF8210));
            view.setTextColor(mContext.getResources().getColor(R.color.color_FF8210));
        }
    }

    /**
     * Adds nothing to BaseViewHolder; it exists so the cast in convert matches the holder type.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
