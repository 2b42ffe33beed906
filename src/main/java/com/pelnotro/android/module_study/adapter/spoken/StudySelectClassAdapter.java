/*
 * Binds class entries to selection rows: sentence count, rounded cover image, grade name, and a
 * status marker shown only for the entry currently being practised. convert forwards every row to
 * bindClassItem.
 */
package com.pelnotro.android.module_study.adapter.spoken;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class StudySelectClassAdapter extends BaseQuickAdapter<DataListBean, StudySelectClassAdapter.SelectClassViewHolder> {
    static class SelectClassViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
        public SelectClassViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(SelectClassViewHolder baseViewHolder, DataListBean o) {

        bindClassItem(baseViewHolder, o);
    }

    public StudySelectClassAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindClassItem(SelectClassViewHolder helper, DataListBean item) {
        // A part count of 12 shows as 练习句：12句.
        helper.setText(R.id.item_study_select_class_practice_sentence,"练习句："+item.getPartCount()+"句");
        ImageView classImg = helper.getView(R.id.item_study_select_class_img);
        // The corner radius is the dp_4 dimension converted to whole pixels by
        // getDimensionPixelOffset, which truncates any fraction.
        ImageLoader.loadRoundedImageWithPlaceholder(mContext,item.getCoverImg(),mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4),classImg);

        // Only nowPractice == 1 shows the status marker; 0 or any other value hides it.
        helper.setVisible(R.id.item_study_select_class_status,item.getNowPractice()==1);
        helper.setText(R.id.item_study_select_class_grade, item.getGradeName());
    }
}
