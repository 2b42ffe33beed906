/*
 * Binds class ranking rows from DataListBean: a circular avatar, the name, the score, the finish
 * time, and a rank marker. The rank is derived from the adapter position minus the header count,
 * plus one. The first three ranks show medal images and later ranks show the number as text.
 * convert casts the holder and item and delegates to bindItem.
 */
package com.example.module_task.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;

import java.util.List;

public class ResTaskDetailClassAdapter extends BaseQuickAdapter {
    /*奖牌图标*/
    int[] medalIcons = new int[]{R.drawable.gold_medal_icon,
            R.drawable.silver_medal_icon, R.drawable.bronze_medal_icon};

    public ResTaskDetailClassAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((MBaseViewHoler) helper, (DataListBean) item);
    }

    protected void bindItem(MBaseViewHoler holer, DataListBean item) {

        ImageView header = holer.getView(R.id.item_res_task_detail_class_header);

        ImageLoader.loadCircleHeaderImage(mContext, item.getHeadImg(), header);
        holer.setText(R.id.item_res_task_detail_class_name, item.getRealName());
        holer.setText(R.id.item_res_task_detail_class_score, String.valueOf(item.getScore()));
        // finishTime is taken as seconds and multiplied by 1000L, so the product is computed as a
        // long, giving the milliseconds DateUtils.format receives.
        holer.setText(R.id.item_res_task_detail_class_time, DateUtils.format(item.getFinishTime() * 1000L, "MM-dd HH:mm"));

        /*1,2,3显示图章，4以下显示数字*/
        if (holer.getAdapterPosition() - getHeaderLayoutCount() + 1 > 3) {
            // Example: with no header, position 3 gives rank 4, so the medal view is hidden and
            // "4" is shown.
            holer.setVisible(R.id.item_res_task_detail_class_ranking, false);
            holer.setVisible(R.id.item_res_task_detail_class_ranking_tv, true);
            holer.setText(R.id.item_res_task_detail_class_ranking_tv, String.valueOf(holer.getAdapterPosition() - getHeaderLayoutCount() + 1));

        } else {
            // Ranks 1 to 3 index medalIcons at rank minus one: rank 1 is gold, 2 silver, 3 bronze.
            // Both branches set the visibility of both views because holders are recycled.
            holer.setImageDrawable(R.id.item_res_task_detail_class_ranking, mContext.getResources().getDrawable(medalIcons[holer.getAdapterPosition() - getHeaderLayoutCount()]));
            holer.setVisible(R.id.item_res_task_detail_class_ranking, true);
            holer.setVisible(R.id.item_res_task_detail_class_ranking_tv, false);
        }

    }

    /**
     * Plain subclass that lets convert cast to a named holder type.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
