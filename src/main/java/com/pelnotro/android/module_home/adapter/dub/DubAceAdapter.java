/*
 * Binds MasterDubListBean items into rows that show a rounded cover and a like count. convert
 * casts each item and passes it to bindAceItem. bindAceItem sets the cover, puts a small like icon
 * beside the count and hides the right-hand text view.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.MasterDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubAceAdapter extends BaseQuickAdapter {


    public DubAceAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        bindAceItem((MBaseViewHoler) holer,(MasterDubListBean) o);
    }
    protected void bindAceItem(MBaseViewHoler holer, MasterDubListBean bean){
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
        TextView left= holer.getView(R.id.item_dub_default_left_tv);
        Drawable drawable=mContext.getResources().getDrawable(R.drawable.dub_like_icon_small);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first; with empty bounds the icon would not show.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        left.setCompoundDrawables(drawable,null,null,null);
        left.setText(StringUtils.formatCount(bean.getThumbNo()));
        holer.setVisible(R.id.item_dub_default_right_tv,false);
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
