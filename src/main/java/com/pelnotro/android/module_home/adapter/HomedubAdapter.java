/*
 * Binds each dub video entry into a reused generic video card and adapts that card for a
 * horizontal home list. For each row, bindDubItem replaces the bottom background, pins the card
 * width, loads the rounded cover, puts a clock icon and the formatted duration on the left label,
 * and sets the title. It then hides the right label through BaseViewHolder.setVisible, which makes
 * the view invisible but keeps its space. Data elements must be DubListBean, or the cast in
 * convert throws.
 */
package com.pelnotro.android.module_home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DubListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_home.R;

import java.util.List;

/**
 * @function 配音视频适配器
 */
public class HomedubAdapter extends BaseQuickAdapter {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }

    public HomedubAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDubItem((MBaseViewHoler) helper, (DubListBean) item);
    }

    protected void bindDubItem(MBaseViewHoler holer, DubListBean bean) {
        //更新底部
        LinearLayout bottomLl = holer.getView(R.id.item_dub_default_bottom_ll);
        // This resets the background on every bind, because recycled holders keep whatever
        // background an earlier bind left on them.
        bottomLl.setBackgroundResource(R.drawable.round8dp_video_bottom_bg);

        //更新父布局
        ConstraintLayout parentCl = holer.getView(R.id.item_dub_default_parent_cl);
        // The card is forced to a fixed 140dp width and a wrap-content height on every bind,
        // overriding the shared layout's own size. Assigning the params back through
        // setLayoutParams makes the view request a new layout so the new size takes effect.
        ViewGroup.LayoutParams layoutParams = parentCl.getLayoutParams();
        layoutParams.width = (int) mContext.getResources().getDimension(R.dimen.dp_140);//设置宽度
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;//设置高度自适应
        parentCl.setLayoutParams(layoutParams);//将处理好的布局设置给item布局

        //初始化视频封面
        ImageView videoCoverIv = holer.getView(R.id.item_dub_default_iv);
        // The cover corners use the 16dp dimension converted to pixels, for example 48px at
        // density 3.0.
        ImageLoader.loadRoundedImage(mContext, bean.getCoverImg(), (int) mContext.getResources().getDimension(R.dimen.dp_16), videoCoverIv);

        //初始化视频时长leftTV
        TextView leftTv = holer.getView(R.id.item_dub_default_left_tv);
        Drawable timeDrawable = mContext.getResources().getDrawable(R.drawable.dub_time_icon_small);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so the bounds are set
        // first to its minimum size, with the top-left corner at 0,0.
        timeDrawable.setBounds(0, 0, timeDrawable.getMinimumWidth(), timeDrawable.getMinimumHeight());
        leftTv.setCompoundDrawables(timeDrawable, null, null, null);
        // The raw video length goes through StringUtils.formatDuration before it is displayed,
        // rather than being shown as a number.
        leftTv.setText(StringUtils.formatDuration(bean.getVideolength()));

        //初始化视频标题
        holer.setText(R.id.item_dub_default_title, bean.getVideoName());
        //隐藏右侧文字
        holer.setVisible(R.id.item_dub_default_right_tv, false);
    }
}
