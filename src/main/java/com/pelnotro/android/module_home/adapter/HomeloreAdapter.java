/*
 * Shows each knowledge wiki video as a rounded cover with a title below it. convert casts the
 * holder and item and passes them to bindLoreItem, so every data element must be a
 * WikiVideoListBean.
 */
package com.pelnotro.android.module_home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.WikiVideoListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 知识点百科适配器
 */
public class HomeloreAdapter extends BaseQuickAdapter {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public HomeloreAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLoreItem(((MBaseViewHoler) helper), ((WikiVideoListBean) item));
    }

    protected void bindLoreItem(MBaseViewHoler holer, WikiVideoListBean bean) {
        ImageView imageView = holer.getView(R.id.item_home_lore_iv);
        int radius = (int) mContext.getResources().getDimension(R.dimen.dp_16);
        // The 16dp corner radius is converted to pixels, giving 32px at density 2.0.
        ImageLoader.loadRoundedImage(mContext, bean.getCover_img(), radius, imageView);
        // String.valueOf is applied to the name. If the getter returns a null object, the title
        // reads "null" instead of staying empty.
        holer.setText(R.id.item_home_lore_title, String.valueOf(bean.getVideo_name()));
    }
}
