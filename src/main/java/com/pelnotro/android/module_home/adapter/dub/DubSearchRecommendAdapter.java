/*
 * Binds RecommendDubListBean items into recommended rows. Each row shows a dub count with a small
 * dub icon on the left, a rounded cover, a title and a formatted duration. convert casts each item
 * and passes it to bindSearchRecommendItem, which sets all of these views on every bind.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.RecommendDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubSearchRecommendAdapter extends BaseQuickAdapter {

    public DubSearchRecommendAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        // Every list item must be a RecommendDubListBean, or this cast throws ClassCastException
        // when that row binds.
        bindSearchRecommendItem((MBaseViewHoler) holer,(RecommendDubListBean) o);
    }

    protected void bindSearchRecommendItem(MBaseViewHoler holer, RecommendDubListBean bean){
        TextView left=holer.getView(R.id.item_dub_default_left_tv);
        // The left text shows getUserDubNo, formatted by formatCount.
        left.setText(StringUtils.formatCount(bean.getUserDubNo()));
        Drawable drawable=mContext.getResources().getDrawable(R.drawable.dub_dub_icon_small);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        left.setCompoundDrawables(drawable,null,null,null);
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
        // objectToString converts the name before it is shown as the title.
        holer.setText(R.id.item_dub_default_title,StringUtils.objectToString(bean.getVideoName()));
        // formatDuration turns the raw video length into the text on the right.
        holer.setText(R.id.item_dub_default_right_tv,StringUtils.formatDuration(bean.getVideoLength()));
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
