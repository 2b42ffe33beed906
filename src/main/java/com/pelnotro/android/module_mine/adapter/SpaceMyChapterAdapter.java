/*
 * Binds MyChapterDubBean items into personal-space rows showing creation date, video name, rounded
 * cover and score. Every row shows the score and its unit and hides the status and play icons.
 * Dates come from a seconds timestamp formatted as year-month-day.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.MyChapterDubBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_mine.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpaceMyChapterAdapter extends BaseQuickAdapter {
    public SpaceMyChapterAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The cast succeeds only if the holder created for this adapter is an MBaseViewHoler.
        bindItem((MBaseViewHoler) holder, (MyChapterDubBean) o);
    }

    protected void bindItem(MBaseViewHoler holer, MyChapterDubBean bean) {
        holer.setText(R.id.item_my_space_time,formatDate(bean.getCreateTime()));
        holer.setText(R.id.item_my_space_name,bean.getVideoName());
        ImageView playIv = holer.getView(R.id.item_my_space_cover);
        holer.setText(R.id.my_space_fraction_tv, String.valueOf(bean.getScore()));
        // The dp_16 dimension is converted to pixels and truncated to an int for the cover's
        // corner radius.
        ImageLoader.loadRoundedImageWithPlaceholder(mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                playIv);
        // These four visibilities are set on every bind instead of being left to the layout's
        // defaults.
        holer.setVisible(R.id.my_space_fraction_tv,true);
        holer.setVisible(R.id.my_space_unit_tv,true);
        holer.setVisible(R.id.item_my_space_status,false);
        holer.setVisible(R.id.item_my_space_play_iv, false);
    }

    /**
     * Takes seconds and multiplies by 1000 to get milliseconds (90 becomes 90000), then formats in
     * the default time zone and locale. If anything throws, today's date is formatted instead, so
     * a row always gets a date string.
     */
    private String formatDate(long time){
        SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd");
        String date = "";
        try {
            long currentTime = time * 1000;
            date = format.format(new Date(currentTime));
        } catch (Throwable t) {
            t.printStackTrace();
            date = format.format(new Date().getTime());
        }
        return date;
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View itemView) {
            super(itemView);
        }
    }
}
