/*
 * Shows each publicity entry as a single rounded cover image, with no text. The library calls
 * convert for each row, and convert casts the holder and item before passing them to
 * bindUnderstandUsItem. Any list element that is not a PublicityListBean therefore fails with
 * ClassCastException.
 */
package com.pelnotro.android.module_home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.PublicityListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 了解我们的adapter
 */
public class HomeUnderstandUsAdapter extends BaseQuickAdapter {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public HomeUnderstandUsAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUnderstandUsItem((MBaseViewHoler) helper, (PublicityListBean) item);
    }

    protected void bindUnderstandUsItem(MBaseViewHoler holer, PublicityListBean bean) {
        ImageView imageView = holer.getView(R.id.home_understand_us_iv);
        // The radius is the 16dp dimension converted to pixels and truncated to int, so at density
        // 2.0 it is 32px.
        int radius = (int) mContext.getResources().getDimension(R.dimen.dp_16);
        // No fallback drawable is passed here, so what shows for a missing cover depends entirely
        // on ImageLoader.
        ImageLoader.loadRoundedImage(mContext, bean.getCover(),  radius, imageView);
    }
}
