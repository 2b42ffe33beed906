/*
 * Binds one ranking row: place, round avatar, nickname, score, like count and a like icon whose
 * tap goes to the adapter's item-child click listener.
 */
package com.pelnotro.android.module_growtree.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_growtree.R;

import java.util.List;

/**
 * 成长榜、地区榜：名次、头像、昵称、成长值和点赞
 */
public class GrowTreeAreaRankingAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public GrowTreeAreaRankingAdapter(int layoutResId, @Nullable List<DataListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        // The place comes from the row position with headers excluded: with one header, adapter
        // position 1 minus 1 plus 1 gives place 1.
        helper.setText(R.id.item_gt_ranking_num_tv, String.valueOf(helper.getAdapterPosition() - getHeaderLayoutCount() + 1));
        ImageLoader.loadCircleHeaderImage(mContext, item.getHead_img(), (ImageView) helper.getView(R.id.item_gt_ranking_head_iv));
        helper.setText(R.id.item_gt_ranking_nickname_tv, item.getNickname());
        helper.setText(R.id.item_gt_ranking_level_tv, String.valueOf(item.getScore()));
        helper.setText(R.id.item_gt_ranking_good_tv, String.valueOf(item.getThumb_no()));
        // Only getIsThumb() == 1 shows the liked icon; every other value shows the unliked one.
        helper.setImageResource(R.id.item_gt_ranking_good_iv, item.getIsThumb() == 1
                ? R.drawable.grow_tree_ranking_liked : R.drawable.grow_tree_ranking_like);
        // Registered on each bind, so taps on the icon reach the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.item_gt_ranking_good_iv);
    }
}
