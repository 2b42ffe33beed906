/*
 * Binds DubListBean search results into rows with a play count, a rounded cover, a title and a
 * formatted duration. convert casts each item to DubListBean and passes it to bindSearchItem,
 * which sets these four views on every bind, so a recycled row shows only the current result.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubSearchAdapter extends BaseQuickAdapter {

    public DubSearchAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        // Every list item must be a DubListBean, or this cast throws ClassCastException when that
        // row binds.
        bindSearchItem((MBaseViewHoler) holer,(DubListBean) o);
    }

    protected void bindSearchItem(MBaseViewHoler holer,DubListBean bean){
        TextView left=holer.getView(R.id.item_dub_default_left_tv);
        // formatCount turns the raw play count into the display text.
        left.setText(StringUtils.formatCount(bean.getPlayNo()));
        Drawable drawable=mContext.getResources().getDrawable(R.drawable.dub_dub_icon_small);
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
        // objectToString converts the video name before it is set as the title.
        holer.setText(R.id.item_dub_default_title,StringUtils.objectToString(bean.getVideoName()));
        // formatDuration converts the raw video length into the text on the right.
        holer.setText(R.id.item_dub_default_right_tv,StringUtils.formatDuration(bean.getVideoLength()));
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
