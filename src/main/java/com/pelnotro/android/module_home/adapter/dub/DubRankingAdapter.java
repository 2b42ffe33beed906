/*
 * Binds DubRankBean items into a leaderboard. Each row shows a rank marker, a rounded cover, a
 * circular avatar, an optional score, a nickname and a like count. Ranks above 3 show as text, and
 * ranks 1 to 3 use the medal drawables in medalIcons, indexed by rank minus one. A score of -1
 * hides both score views.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DubRankBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubRankingAdapter extends BaseQuickAdapter {

    public DubRankingAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        bindRankingItem((MBaseViewHoler) holer, (DubRankBean) o);
    }

    /**
     * Indexes 0 to 2 hold the medals for ranks 1 to 3.
     */
    int[] medalIcons = {R.drawable.gold_medal_icon,
            R.drawable.silver_medal_icon,
            R.drawable.bronze_medal_icon
    };

    protected void bindRankingItem(MBaseViewHoler holder, DubRankBean bean){
        TextView ranking_iv = holder.getView(R.id.item_dub_ranking_tv);
        ImageView ranking_tv = holder.getView(R.id.item_dub_ranking_iv);
        if (bean.getRowno() > 3) {
            // The int cast drops any fraction before display, so a rank of 12 shows as "12".
            ranking_iv.setText(String.valueOf((int) bean.getRowno()));
            // INVISIBLE, unlike GONE, keeps the hidden marker's space, so the row layout stays
            // aligned whichever marker is shown.
            ranking_tv.setVisibility(View.INVISIBLE);
            ranking_iv.setVisibility(View.VISIBLE);
        } else {
            //rank in 1-3
            ranking_tv.setVisibility(View.VISIBLE);
            ranking_iv.setVisibility(View.INVISIBLE);
            // Rank 2 maps to index 1; a rank below 1 here gives a negative index and throws
            // ArrayIndexOutOfBoundsException.
            ImageLoader.loadResourceOriginalSize(medalIcons[(int) bean.getRowno() - 1], ranking_tv);
        }
        ImageView imageView = holder.getView(R.id.item_dub_ranking_cover_iv);
        ImageView viewImageView = holder.getView(R.id.item_dub_ranking_header_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_8),
                imageView
        );
        ImageLoader.loadCircleHeaderImage(mContext, bean.getHeadImg(), viewImageView);
        TextView titleText = holder.getView(R.id.item_dub_default_fraction_flag);
        TextView contentText = holder.getView(R.id.item_dub_ranking_fraction_tv);
        if (bean.getScore() == -1) {
            //score == -1，没有打分
            titleText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }else {
            // Both score views are made visible again, so a recycled row that hid them for a -1
            // score now shows the new score.
            titleText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            holder.setText(R.id.item_dub_ranking_fraction_tv, StringUtils.formatCount(bean.getScore()));
        }
        holder.setText(R.id.item_dub_ranking_name_tv,String.valueOf(bean.getNickname()));
        // The formatted thumb count is shown after a fixed label and a space.
        holder.setText(R.id.item_dub_ranking_like_tv,"点赞 "+StringUtils.formatCount(bean.getThumbNo()));
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
