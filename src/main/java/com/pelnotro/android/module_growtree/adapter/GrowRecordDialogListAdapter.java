/*
 * Binds one growth record per row: title, score and creation time, each to its own text view.
 */
package com.pelnotro.android.module_growtree.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.GrowthListBean;
import com.pelnotro.android.module_growtree.R;

import java.util.List;

/**
 * 成长档案对话框：某学年的成长经历列表
 */
public class GrowRecordDialogListAdapter extends BaseQuickAdapter<GrowthListBean, BaseViewHolder> {

    public GrowRecordDialogListAdapter(int layoutResId, @Nullable List<GrowthListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GrowthListBean item) {
        helper.setText(R.id.item_grow_dialog_title_tv, item.getTitle());
        // The score is prefixed with a plus sign, e.g. 5 becomes "+5".
        helper.setText(R.id.item_grow_dialog_score_tv, "+" + item.getScore());
        // The creation time is shown exactly as the bean returns it, with no formatting.
        helper.setText(R.id.item_grow_dialog_time_tv, item.getCreateTime());
    }
}
