/*
 * Binds each RankingListBean row of the overall ranking list into its item layout: the rank, a
 * round avatar, the nickname, the level with its medal count, the like count, and a like icon
 * showing whether the current user has already liked. Taps on the like icon go to the adapter's
 * child-click listener and are not handled here.
 */
package com.pelnotro.android.module_growtree.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.RankingListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_growtree.R;

import java.util.List;

/**
 * 综合榜：名次、头像、昵称、等级、小红花和点赞
 */
public class GrowTreeRankingAdapter extends BaseQuickAdapter<RankingListBean, BaseViewHolder> {

    public GrowTreeRankingAdapter(int layoutResId, @Nullable List<RankingListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingListBean item) {
        // The cast to int drops any fractional part before String.valueOf, so the rank always
        // shows as a whole number.
        helper.setText(R.id.item_gt_ranking_num_tv, String.valueOf((int) item.getRowno()));
        ImageLoader.loadCircleHeaderImage(mContext, item.getHead_img(), (ImageView) helper.getView(R.id.item_gt_ranking_head_iv));
        helper.setText(R.id.item_gt_ranking_nickname_tv, item.getNickname());
        // The level and medal are joined with " x", so a level of 3 and a medal of 5 show as "3
        // x5".
        helper.setText(R.id.item_gt_ranking_level_tv, item.getLevel() + " x" + item.getMedal());
        helper.setText(R.id.item_gt_ranking_good_tv, String.valueOf(item.getThumb_no()));
        // Only an isThumb of exactly 1 selects the liked drawable; 0 or any other value shows the
        // unliked one.
        helper.setImageResource(R.id.item_gt_ranking_good_iv, item.getIsThumb() == 1
                ? R.drawable.grow_tree_ranking_liked : R.drawable.grow_tree_ranking_like);
        // Registers the icon so the owner's OnItemChildClickListener receives its taps; the like
        // request itself is made there.
        helper.addOnClickListener(R.id.item_gt_ranking_good_iv);
    }
}
