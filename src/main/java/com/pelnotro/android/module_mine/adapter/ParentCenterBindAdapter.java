/*
 * Binds DataListBean entries for linked accounts, showing each one's relation as a readable name
 * together with its mobile number.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.enums.ParentEnum;
import com.pelnotro.android.module_mine.R;

import java.util.List;

public class ParentCenterBindAdapter extends BaseQuickAdapter {
    public ParentCenterBindAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (DataListBean) o);
    }

    protected void bindItem(BaseViewHolder holder, DataListBean bean) {
        // The bean's relation value is passed to ParentEnum.getEnum, and getParentName is called
        // directly on the result to get the label shown in the row.
        holder.setText(R.id.parent_center_role_content, ParentEnum.getEnum(bean.getRelation()).getParentName());
        holder.setText(R.id.parent_center_phone_content, bean.getMobile());
    }

    public static class MBaseViewHolder extends BaseViewHolder {

        public MBaseViewHolder(View itemView) {
            super(itemView);
        }
    }
}
