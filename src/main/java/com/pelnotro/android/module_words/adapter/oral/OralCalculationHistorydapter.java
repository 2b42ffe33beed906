/*
 * Binds the history list of past oral-calculation sessions, each row showing creation time,
 * duration, question and correct counts, catalog and unit. displayMode switches rows between plain
 * mode and delete-selection mode, and each bean's checked flag picks the checkbox icon. Taps on
 * the row and on the checkbox go to the adapter's child click listener. Each row is stretched to
 * the screen width measured in the constructor.
 */
package com.pelnotro.android.module_words.adapter.oral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_words.R;

import java.util.List;

public class OralCalculationHistorydapter extends BaseQuickAdapter{

    /**
     * Screen width in pixels, read once at construction and applied to every row.
     */
    private final int itemWidth;
    /**
     * 1 hides the delete checkbox and 2 shows it; any other value leaves its visibility as it was.
     */
    int displayMode = 1;

    public OralCalculationHistorydapter(int layoutResId, @Nullable List<DataListBean> data, Context context) {
        super(layoutResId, data);
        itemWidth = ScreenUtils.getScreenWidth(context);
    }

    /** Rows are made as OralCalculationHistoryViewHolder, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new OralCalculationHistoryViewHolder(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        OralCalculationHistoryViewHolder viewHolder = (OralCalculationHistoryViewHolder) helper;
        DataListBean bean = (DataListBean) item;
        bindHistoryItem(viewHolder,bean);
   }

    protected void bindHistoryItem(OralCalculationHistoryViewHolder helper, DataListBean dataListBean) {
        helper.addOnClickListener(R.id.item_oral_history_parent);
        helper.addOnClickListener(R.id.item_oral_history_delete);

        ImageView img = helper.getView(R.id.item_oral_history_delete);
        final ConstraintLayout parent = helper.getView(R.id.item_oral_history_parent);
        // Deferred with post so that the width is set once the row is attached and has layout
        // params from the list.
        parent.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.width = itemWidth;
                parent.setLayoutParams(layoutParams);
            }
        });

        // 设置删除选择框显示模式
        if (displayMode == 1) {
            img.setVisibility(View.GONE);
        } else if (displayMode == 2) {
            img.setVisibility(View.VISIBLE);
        }

        // The icon follows isChecked on each bind, so toggling a bean shows only after that row is
        // bound again.
        if (dataListBean.isChecked()) {
            img.setImageResource(R.drawable.delete_checked_round_icon);
        } else {
            img.setImageResource(R.drawable.delete_uncheck_round_icon);
        }


        helper.setText(R.id.item_oral_history_time, StringUtils.objectToString(dataListBean.getCreateTime()));
        // The labels read duration, questions answered and correct answers; the duration text
        // comes from StringUtils.formatDuration.
        helper.setText(R.id.item_oral_history_content,
                "耗时：" + StringUtils.formatDuration(dataListBean.getTime()) +
                        "   答题：" + dataListBean.getQuestionNum() +
                        "   正确：" + dataListBean.getRightNum());
        helper.setText(R.id.item_oral_history_title, dataListBean.getCatalog());
        helper.setText(R.id.item_oral_history_unit, dataListBean.getUnitName());
   }

    static class OralCalculationHistoryViewHolder extends BaseViewHolder{

        public OralCalculationHistoryViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Only rows bound after this call pick up the new mode; rows already on screen keep the old
     * one until they are bound again.
     */
    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
