/*
 * Shows each search hit as a rounded cover with a title and a combined grade and edition label. It
 * reuses the view ids of the featured-video item layout and casts every element to
 * GoodVideoListBean in convert.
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
 * @function 搜索结果适配器
 */
public class SearchResultAdapter extends BaseQuickAdapter {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public SearchResultAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindResultItem((MBaseViewHoler) helper, (GoodVideoListBean) item);
    }

    protected void bindResultItem(MBaseViewHoler holer, GoodVideoListBean bean) {
        // These are the featured-list view ids, so the layout passed to the constructor must
        // contain them.
        ImageView imageView = holer.getView(R.id.item_home_boutique_iv);
        // It uses an 8dp corner radius in pixels, 24px at density 3.0, which is half the 16dp used
        // by the featured list.
        int radius = (int) mContext.getResources().getDimension(R.dimen.dp_8);
        ImageLoader.loadRoundedImage(mContext, bean.getCoverImg(), radius, imageView);
        holer.setText(R.id.item_home_boutique_title, bean.getVideoName());
        // The two names are concatenated with no separator, so "Grade 3" and "Edition A" display
        // as "Grade 3Edition A", and a null part appears as "null".
        holer.setText(R.id.item_home_boutique_class, bean.getGradeName()+bean.getCourseVersionName());
    }
}
