/*
 * Binds DataListBean items into video rows. Each row shows a play count on the left, a formatted
 * duration on the right, a rounded cover and a title. convert casts each item and passes it to
 * bindAllItem, which rewrites these four views on every bind, so a recycled row shows only the new
 * item's data.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubAllAdapter extends BaseQuickAdapter {

    public DubAllAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        // Every list item must be a DataListBean, or this cast throws ClassCastException when its
        // row binds.
        bindAllItem((MBaseViewHoler) holer,(DataListBean) o);
    }
    protected void bindAllItem(MBaseViewHoler holer, DataListBean bean){
        TextView left= holer.getView(R.id.item_dub_default_left_tv);
        left.setText(StringUtils.formatCount(bean.getPlayNo()));
        holer.setText(R.id.item_dub_default_right_tv,StringUtils.formatDuration(bean.getVideoLength()));
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
        // objectToString converts the name before it is shown.
        holer.setText(R.id.item_dub_default_title,StringUtils.objectToString(bean.getVideoName()));
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
