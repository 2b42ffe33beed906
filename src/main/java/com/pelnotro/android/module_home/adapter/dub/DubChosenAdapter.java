/*
 * Binds ExcellentDubListBean items into rows with a rounded cover, a play count, a title and a
 * formatted duration. convert casts each item and passes it to bindChosenItem, which sets those
 * four views on every bind.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.ExcellentDubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

public class DubChosenAdapter extends BaseQuickAdapter {

    public DubChosenAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holer, Object o) {
        // Every list item must be an ExcellentDubListBean, or this cast throws ClassCastException
        // when that row binds.
        bindChosenItem((MBaseViewHoler) holer, (ExcellentDubListBean) o);
    }

    protected void bindChosenItem(MBaseViewHoler holer, ExcellentDubListBean bean){
        ImageView imageView = holer.getView(R.id.item_dub_default_iv);
        ImageLoader.loadRoundedImageWithPlaceholder(
                mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                imageView
        );
        TextView left=holer.getView(R.id.item_dub_default_left_tv);
        left.setText(StringUtils.formatCount(bean.getPlayNo()));
        holer.setText(R.id.item_dub_default_title,bean.getVideoName());
        // formatDuration converts the raw video length into the display text on the right.
        holer.setText(R.id.item_dub_default_right_tv,StringUtils.formatDuration(bean.getVideoLength()));
    }
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
