/*
 * Shows one flat list that mixes two kinds of row: a behaviour record and the comments that follow
 * it. The constructor maps each bean's type constant to its layout. convert picks the binding by
 * item type and casts the item to the matching bean.
 */
package com.pelnotro.android.module_growtree.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.module_growtree.R;
import com.pelnotro.android.module_growtree.bean.GrowDetailsListItemBean;
import com.pelnotro.android.module_growtree.bean.GrowDetailsListParentBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 成长明细：行为记录（可评论）及其下的评论（自己的可删除）
 */
public class GrowTreeDetailsAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public GrowTreeDetailsAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(GrowDetailsListParentBean.TYPE, R.layout.item_grow_details_list_parent);
        addItemType(GrowDetailsListItemBean.TYPE, R.layout.item_grow_details_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Every type other than the parent type is cast to the comment bean.
        if (item.getItemType() == GrowDetailsListParentBean.TYPE) {
            GrowDetailsListParentBean parent = (GrowDetailsListParentBean) item;
            helper.setText(R.id.item_grow_details_list_title, parent.getNickname() + " " + parent.getTitle());
            // getCreateTime() is read as milliseconds since the epoch and formatted as
            // year-month-day hour:minute in the default time zone; a new formatter is made on each
            // bind.
            helper.setText(R.id.item_grow_details_list_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(parent.getCreateTime())));
            helper.setText(R.id.item_grow_details_list_fabulous, String.valueOf(parent.getFabulousNum()));
            helper.addOnClickListener(R.id.item_grow_details_list_comment);
        } else {
            GrowDetailsListItemBean child = (GrowDetailsListItemBean) item;
            helper.setText(R.id.item_grow_details_item_content, child.getUsername() + "：" + child.getContent());
            // The delete button is made visible only for the user's own comments, where
            // getIsMyself() == 1.
            helper.setGone(R.id.item_grow_details_item_delete, child.getIsMyself() == 1);
            // The listener is added on every comment row, but on other users' rows the button is
            // gone and so cannot be tapped.
            helper.addOnClickListener(R.id.item_grow_details_item_delete);
        }
    }
}
