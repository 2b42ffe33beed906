/*
 * Lists follow-along practice records, each with its creation date, video name, rounded cover, and
 * either a score or a draft label depending on sourceType. An edit mode switched with
 * setSelectionMode reveals a checkbox whose icon follows each item's checked flag. Clicks on the
 * checkbox and on the row container are reported as child clicks.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_study.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FollowAssessmentAdapter extends BaseQuickAdapter {
    private int sourceType;
    /**
     * Changing it through setSelectionMode redraws every row.
     */
    private int selectionMode = 1;//1是正常展示 2是编辑展示

    public FollowAssessmentAdapter(int layoutResId, @Nullable List<DataListBean> data, int sourceType) {
        super(layoutResId, data);
        this.sourceType = sourceType;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFollowItem((MBaseViewHoler) helper, (DataListBean) item);
    }

    protected void bindFollowItem(MBaseViewHoler holder, DataListBean dListBean) {
        holder.setText(R.id.item_follow_default_left_tv, formatDate(StringUtils.toLong(dListBean.getCreateTime())));
        holder.setText(R.id.item_follow_default_title, dListBean.getVideoName());
        ImageView ivCover = holder.getView(R.id.item_follow_default_iv);
        //如果是草稿箱 不需要设置分数
        if (sourceType == 1) {
            holder.setText(R.id.item_follow_default_fraction_tv, "草稿");
            holder.getView(R.id.item_follow_default_fraction_unit).setVisibility(View.GONE);
        } else {
            // Any sourceType other than 1 shows the numeric score with its unit visible.
            holder.setText(R.id.item_follow_default_fraction_tv, String.valueOf(dListBean.getScore()));
            holder.getView(R.id.item_follow_default_fraction_unit).setVisibility(View.VISIBLE);
        }
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, dListBean.getCoverImg(), (int) mContext.getResources().getDimension(R.dimen.dp_16), ivCover);
        ImageView ivCheck = holder.getView(R.id.item_follow_list_default_check);
        // Other values of selectionMode leave the checkbox visibility unchanged.
        if (selectionMode == 1) {
            ivCheck.setVisibility(View.GONE);
        } else if (selectionMode == 2) {
            ivCheck.setVisibility(View.VISIBLE);
        }
        // The check icon is set even while the checkbox is hidden, so it is already correct when
        // edit mode reveals it.
        if (dListBean.isChecked()) {
            ivCheck.setImageResource(R.drawable.mine_ic_checked);
        } else {
            ivCheck.setImageResource(R.drawable.mine_ic_uncheck);
        }
        // Both targets are registered on every bind, so the click handler must tell the checkbox
        // and the whole row apart by view id.
        holder.addOnClickListener(R.id.item_follow_list_default_check);
        holder.addOnClickListener(R.id.item_follow_list_default_parent_cl);
    }

    /**
     * createTime is taken as seconds and multiplied by 1000, because Date expects milliseconds.
     * The pattern gives a year-month-day string in the default time zone, and if formatting
     * throws, today's date is returned instead.
     */
    private String formatDate(long date) {
        SimpleDateFormat sTime = new SimpleDateFormat("yyyy-MM-dd");
        String data;
        try {
            data = sTime.format(new Date(date * 1000L));
        } catch (Throwable e) {
            e.printStackTrace();
            data = sTime.format(new Date().getTime());
        }
        return data;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
