/*
 * Binds ThumbListBean items into a thumb ranking list. Each row shows a thumb count, a nickname, a
 * circular avatar, a rank marker and a liked or unliked icon. bindThumbItem chooses between a
 * numeric rank and a medal image from medalIcons. It registers three child views for click
 * callbacks, so taps on the count, the icon or the row container reach the adapter's child-click
 * listener.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.ThumbListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubDetailThumbAdapter extends BaseQuickAdapter {
    public DubDetailThumbAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        bindThumbItem((MBaseViewHoler) holer, (ThumbListBean) o);
    }

    /**
     * Medal drawables are indexed by rank minus one: rank 1 uses index 0 and rank 3 uses index 2.
     */
    int[] medalIcons = {R.drawable.gold_medal_icon,
            R.drawable.silver_medal_icon,
            R.drawable.bronze_medal_icon};

    protected void bindThumbItem(MBaseViewHoler holder, ThumbListBean bean){
        holder.setText(R.id.dub_detail_thumb_tv,StringUtils.formatCount(bean.getThumbNo()));
        // addOnClickListener routes taps on these views to the child-click listener instead of the
        // item click.
        holder.addOnClickListener(R.id.dub_detail_thumb_tv);
        holder.addOnClickListener(R.id.dub_detail_thumb_iv);
        holder.addOnClickListener(R.id.dub_detail_ranking_parent_ll);
        // String.valueOf turns a null nickname into the text "null" instead of throwing.
        holder.setText(R.id.dub_detail_name_tv,String.valueOf(bean.getNickname()));
        TextView ranking_iv = holder.getView(R.id.dub_detail_ranking_tv);
        ImageView ranking_tv = holder.getView(R.id.dub_detail_ranking_iv);
        ImageView head=holder.getView(R.id.dub_detail_header_iv);
        ImageLoader.loadCircleHeaderImage(mContext,bean.getHeadImg(),head);
        // Ranks above 3 show as text and the image is hidden; for example, rank 7 shows "7".
        if (bean.getRowno() > 3) {
            ranking_iv.setText(String.valueOf(bean.getRowno()));
            ranking_tv.setVisibility(View.GONE);
            ranking_iv.setVisibility(View.VISIBLE);
        } else {
            //rank in 1-3
            ranking_tv.setVisibility(View.VISIBLE);
            ranking_iv.setVisibility(View.GONE);
            // In this branch rowno must be 1 to 3; a rank of 0 or below gives a negative index and
            // throws ArrayIndexOutOfBoundsException.
            ImageLoader.loadResourceOriginalSize(medalIcons[bean.getRowno() - 1], ranking_tv);
        }
        // Only exactly 1 counts as liked, and any other value shows the normal icon. Both branches
        // set the image, so a recycled row never keeps the old state.
        if (bean.getIsThumb()==1){
            holder.setImageResource(R.id.dub_detail_thumb_iv,R.drawable.lib_like_select_icon);
        }
        else {
            holder.setImageResource(R.id.dub_detail_thumb_iv,R.drawable.lib_like_normal_icon);
        }
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
