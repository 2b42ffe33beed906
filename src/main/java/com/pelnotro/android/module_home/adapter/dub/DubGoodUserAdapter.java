/*
 * Binds GoodUserDubListBean items into rows that show a rounded cover, a like count with a small
 * like icon, and the dub video's name as the title. convert casts each item and passes it to
 * bindGoodUserItem, which also hides the right-hand text view, because these rows show no
 * duration.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.GoodUserDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubGoodUserAdapter extends BaseQuickAdapter {
    public DubGoodUserAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        // Every list item must be a GoodUserDubListBean, or this cast throws ClassCastException
        // when that row binds.
        bindGoodUserItem((MBaseViewHoler) holer, (GoodUserDubListBean) o);
    }

    protected void bindGoodUserItem(MBaseViewHoler holer, GoodUserDubListBean bean){
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCover_img(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
         TextView left=holer.getView(R.id.item_dub_default_left_tv);
        Drawable drawable=mContext.getResources().getDrawable(R.drawable.dub_like_icon_small);
        // setCompoundDrawables uses the drawable's own bounds, so they are sized to its minimum
        // width and height first; with empty bounds the icon would not be drawn.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        left.setCompoundDrawables(drawable,null,null,null);
        left.setText(StringUtils.formatCount(bean.getThumb_no()));
        holer.setText(R.id.item_dub_default_title,bean.getDub_video_name());
        // The right-hand view is hidden on every bind, so it never shows in these rows.
        holer.setVisible(R.id.item_dub_default_right_tv,false);
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }

}
