/*
 * Binds MyDubBean items into personal-space rows showing name, creation date, rounded cover, an
 * optional score and an unreleased marker. The score and its unit appear only for scores above
 * zero. The marker image is loaded on every row but shown only when releaseStatus is 0.
 */
package com.pelnotro.android.module_mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.MyDubBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.module_mine.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SpaceMyDubAdapter extends BaseQuickAdapter {
    public SpaceMyDubAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        // The cast succeeds only if the holder created for this adapter is an MBaseViewHoler.
        bindItem((MBaseViewHoler) holder, (MyDubBean) o);
    }

    protected void bindItem(MBaseViewHoler holer, MyDubBean bean) {
        holer.setText(R.id.item_my_space_name,bean.getVideoName());
        holer.setText(R.id.item_my_space_time,formatDate(bean.getCreateTime()));
        ImageView playIv = holer.getView(R.id.item_my_space_cover);
        ImageLoader.loadRoundedImageWithPlaceholder(mContext,
                bean.getCoverImg(),
                (int) mContext.getResources().getDimension(R.dimen.dp_16),
                playIv);
        TextView fractionTv = holer.getView(R.id.my_space_fraction_tv);
        TextView unitTv = holer.getView(R.id.my_space_unit_tv);
        // A score of 0 or below hides both the score and unit views, while for example 85 shows
        // them. The score text is still written afterwards in both cases.
        if (bean.getScore()<=0){
            fractionTv.setVisibility(View.GONE);
            unitTv.setVisibility(View.GONE);
        }else {
            fractionTv.setVisibility(View.VISIBLE);
            unitTv.setVisibility(View.VISIBLE);
        }
        holer.setText(R.id.my_space_fraction_tv, String.valueOf(bean.getScore()));

        ImageView statusTv = holer.getView(R.id.item_my_space_status);
        // The marker image is loaded on every bind, even for rows where the next line hides it.
        ImageLoader.loadResourceOriginalSize(R.drawable.status_unrelease, statusTv);
        holer.setVisible(R.id.item_my_space_status,bean.getReleaseStatus()==0);
    }

    /**
     * Takes seconds and multiplies by 1000 to get milliseconds (90 becomes 90000), then formats
     * them with a new formatter in the default time zone. If anything throws, today's date is
     * returned instead.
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
