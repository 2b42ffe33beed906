/*
 * Binds each entry of a player's speed list into one text view, colouring the selected entry and
 * sizing the text by whether the player is fullscreen.
 */
package com.pelnotro.android.lib_common.widget.video;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.bean.SpeedBean;

import java.util.List;

/**
 * 功能描述：播放器的倍速列表，选中的一项为黄色，全屏时字号更大
 */
public class SpeedAdapter extends BaseQuickAdapter<SpeedBean, BaseViewHolder> {
    private final boolean isFullscreen;

    public SpeedAdapter(int layoutResId, @Nullable List<SpeedBean> data, boolean isFullscreen) {
        super(layoutResId, data);
        this.isFullscreen = isFullscreen;
    }

    @Override
    protected void convert(BaseViewHolder helper, SpeedBean item) {
        TextView speedTv = helper.getView(R.id.video_speed_item_tv);
        speedTv.setText(item.getSpeedEnum().getSpeedStr());
        // Selected entries use the yellow colour resource and all others use white.
        speedTv.setTextColor(mContext.getResources().getColor(item.isSelected() ? R.color.color_FFC910 : R.color.white));
        // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
        // second time.
        speedTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimension(isFullscreen ? R.dimen.sp_16 : R.dimen.sp_13));
    }
}
