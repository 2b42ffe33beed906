/*
 * Binds each OtherDubListBean in a single-layout list to a dub card showing a rounded cover image,
 * a like count next to a small icon, and the video name. The library calls convert for every row,
 * which casts the holder and item and passes them to bindItem. Only the right-hand text is hidden
 * here; the fraction block keeps whatever visibility the layout gives it.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.OtherDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class UserOtherDubAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Both casts are unchecked, so the list must hold only OtherDubListBean items and the
        // holder must be an MBaseViewHoler, or a ClassCastException is thrown.
        this.bindItem((MBaseViewHoler) baseViewHolder, (OtherDubListBean) o);
    }

    public UserOtherDubAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void bindItem(MBaseViewHoler holer, OtherDubListBean bean) {
        ImageView infoIconIv = holer.getView(R.id.item_dub_default_iv);
        // The corner radius is the dp_16 dimension, truncated to whole pixels by the int cast.
        ImageLoader.loadRoundedImageWithPlaceholder(mContext, bean.getCoverImg(), (int) mContext.getResources().getDimension(R.dimen.dp_16), infoIconIv);
        TextView preTv = holer.getView(R.id.item_dub_default_left_tv);
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.dub_like_icon_small);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//使用setCompoundDrawables时必须调用Drawable.setBounds()方法,否则图片不显示
        preTv.setCompoundDrawables(drawable, null, null, null);//只放左边
        // The raw thumb count is passed through StringUtils.formatCount and is not shown as is.
        preTv.setText(StringUtils.formatCount(bean.getThumbNo()));
        holer.setText(R.id.item_dub_default_title, bean.getVideoName());
        // This is reset to hidden on every bind, so a recycled row never shows it.
        holer.setVisible(R.id.item_dub_default_right_tv, false);
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }

}
