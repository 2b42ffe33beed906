/*
 * Shows LiteracyListSection items in one list. Header sections use a second layout and show their
 * header text, and the other sections show a word, green when done and dark grey otherwise. The
 * view type chosen in getDefItemViewType decides which layout onCreateDefViewHolder inflates.
 */
package com.pelnotro.android.module_words.adapter;

import android.view.ViewGroup;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.bean.LiteracyListSection;

import java.util.List;

/**
 * 识字列表：分组标题一行，下面是该组的字；点字(item_body_literacy_text)交给子控件点击监听。
 */
public class LiteracyListAdapter extends BaseQuickAdapter<LiteracyListSection, BaseViewHolder> {
    /**
     * Any value other than 0, the type used for word rows.
     */
    private static final int SECTION_HEADER_VIEW = 0x00000444;
    private final int sectionHeadResId;

    public LiteracyListAdapter(int layoutResId, int sectionHeadResId, @Nullable List<LiteracyListSection> data) {
        super(layoutResId, data);
        this.sectionHeadResId = sectionHeadResId;
    }

    @Override
    protected int getDefItemViewType(int position) {
        // The position given here is a data index, so the section is read straight from getData().
        return getData().get(position).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createBaseViewHolder(parent, sectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected boolean isFixedViewType(int type) {
        // BaseQuickAdapter gives fixed types a whole row in grid and staggered layouts, so each
        // header spans every column.
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    protected void convert(BaseViewHolder helper, LiteracyListSection item) {
        if (item.isHeader) {
            helper.setText(R.id.item_head_literacy_title, item.header);
        } else {
            // Word rows are also colored by done state: isDo or isComplete equal to 1 counts as
            // done.
            helper.setText(R.id.item_body_literacy_text, item.t.getWord());
            // 已学完的字与未学的字颜色不同
            boolean done = item.t.getIsDo() == 1 || item.t.getIsComplete() == 1;
            ((TextView) helper.getView(R.id.item_body_literacy_text)).setTextColor(done ? 0xFF5FC361 : 0xFF333333);
            helper.addOnClickListener(R.id.item_body_literacy_text);
        }
    }
}
