/*
 * Binds the title and content of each rule item into two text views of the given row layout;
 * nothing else in the item is read.
 */
package com.pelnotro.android.module_growtree.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.module_growtree.R;

import java.util.List;

/**
 * 成长规则列表：规则名称和说明
 */
public class GrowTreeBrandAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public GrowTreeBrandAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        // Both values are passed straight through from the bean with no formatting.
        helper.setText(R.id.item_grow_tree_brand_title_tv, item.getTitle());
        helper.setText(R.id.item_grow_tree_brand_content_tv, item.getContent());
    }
}
