/*
 * Shows each featured video entry as a row with a rounded cover image, a title and a class label.
 * The library calls convert for every visible row, and convert casts the generic holder and item,
 * then hands them to bindBoutiqueItem. As a result, the data list may hold only GoodVideoListBean
 * entries, and the holder must be the nested holder type, or the casts throw ClassCastException.
 */
package com.pelnotro.android.module_home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.GoodVideoListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 精品视频适配器
 */
public class HomeBoutiqueAdapter extends BaseQuickAdapter {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public HomeBoutiqueAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBoutiqueItem((MBaseViewHoler) helper, (GoodVideoListBean) item);
    }

    protected void bindBoutiqueItem(MBaseViewHoler holer, GoodVideoListBean bean) {
        ImageView imageView = holer.getView(R.id.item_home_boutique_iv);
        // getDimension returns pixels for the current screen density, and the cast truncates the
        // result; for example, 16dp at density 3.0 gives a radius of 48px.
        int radius = (int) mContext.getResources().getDimension(R.dimen.dp_16);
        // This call passes a fallback drawable resource along with the radius, unlike the
        // loadRoundedImage calls in the other adapters.
        ImageLoader.loadRoundedImageWithCorner(mContext, bean.getCoverImg(), R.drawable.section_detail_cover_icon, radius, imageView);
        holer.setText(R.id.item_home_boutique_title, bean.getVideoName());
        holer.setText(R.id.item_home_boutique_class, bean.getGradeName());
    }
}
