/*
 * Binds DataListBean items into a school list, with each row showing the school's name in a single
 * text view.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.module_mine.R;

import java.util.List;

public class MySchoolListAdapter extends BaseQuickAdapter {
    public MySchoolListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindItem(holder, (DataListBean) o);
    }

    protected void bindItem(BaseViewHolder holer, DataListBean bean) {
        String schoolAddress = bean.getCity()+bean.getCounty();
        String schoolName = bean.getSchool_name();
        // Only school_name is written to the row; the bean's location fields do not appear in the
        // list.
        holer.setText(R.id.item_school_list_tv,schoolName);
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }
}
