/*
 * Renders practice history rows: total score, fluency, completeness and accuracy rounded to whole
 * points, creation time, content text, and controls for play and delete. Each bind registers click
 * listeners on the row, the delete icon, the start icon and the playing ripple, so the host
 * receives them through the adapter's child-click callback. The editMode field, changed through
 * setEditMode, decides whether the delete icons show and suppresses the playing animation. Rows
 * already on screen only change after they are bound again.
 */
package com.pelnotro.android.module_study.adapter.spoken;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.PracticeListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class StudyHistoryScoreAdapter extends BaseQuickAdapter<PracticeListBean, StudyHistoryScoreAdapter.HistoryViewHolder> {
    static class HistoryViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
        public HistoryViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(HistoryViewHolder baseViewHolder, PracticeListBean o) {
        bindHistoryItem(baseViewHolder, o);
    }

    /**
     * Screen width in pixels, read once at construction; every row is stretched to it.
     */
    private final int itemWidth;
    /**
     * 1 hides the delete icons and 2 shows them; any other value leaves each icon's visibility as
     * it was from the previous bind of that recycled view.
     */
    int editMode = 1;

    public StudyHistoryScoreAdapter(int layoutResId, @Nullable List<PracticeListBean> data,Context mContext) {
        super(layoutResId, data);
        itemWidth = ScreenUtils.getScreenWidth(mContext);
    }
    protected void bindHistoryItem(HistoryViewHolder helper, PracticeListBean item) {
        helper.addOnClickListener(R.id.item_study_history_parent);
        helper.addOnClickListener(R.id.item_study_history_delete);
        helper.addOnClickListener(R.id.item_study_history_start_iv);
        helper.addOnClickListener(R.id.spoken_history_radio_play_bg);
        ImageView deleteIV = helper.getView(R.id.item_study_history_delete);
        ImageView audioRipple = helper.getView(R.id.spoken_history_radio_play_bg);
        ImageView startIv = helper.getView(R.id.item_study_history_start_iv);
        ConstraintLayout parent = helper.getView(R.id.item_study_history_parent);
        // The width is applied in a posted runnable, so it runs after the current layout pass,
        // when the row has layout params; each row ends up one screen wide.
        parent.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                layoutParams.width = itemWidth;
                parent.setLayoutParams(layoutParams);
            }
        });
        if (editMode == 1) {
            deleteIV.setVisibility(View.GONE);
        } else if (editMode == 2) {
            deleteIV.setVisibility(View.VISIBLE);
        }
        // The checked state is drawn in every mode, even when the icon itself is hidden.
        if (item.isChecked()) {
            deleteIV.setImageResource(R.drawable.delete_checked_round_icon);

        } else {
            deleteIV.setImageResource(R.drawable.delete_uncheck_round_icon);
        }
        // In edit mode the ripple stays hidden even for the playing item, and the start icon shows
        // instead.
        if (item.isPlaying()&&editMode!=2) {
            ImageLoader.loadResource(R.drawable.spoken_history_audio_play,audioRipple);
            audioRipple.setVisibility(View.VISIBLE);
            startIv.setVisibility(View.INVISIBLE);
        } else {
            audioRipple.setVisibility(View.GONE);
            startIv.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.item_study_history_score,String.valueOf(item.getScore()));
        // Sub-scores arrive as strings and are rounded to the nearest whole point, e.g. "87.6"
        // becomes 88 and shows as 88分; a null or non-numeric string throws here.
        String f=Math.round(Float.parseFloat(item.getFluency()))+"分";
        String c=Math.round(Float.parseFloat(item.getComplete()))+"分";
        String a=Math.round(Float.parseFloat(item.getAccuracy()))+"分";
        helper.setText(R.id.item_study_history_f,"流利度：" +f);
        helper.setText(R.id.item_study_history_c,"完整度：" +c);
        helper.setText(R.id.item_study_history_a,"准确度：" +a);
        // createTime is in seconds and is multiplied by 1000 to get milliseconds before
        // formatting, e.g. 60 becomes 60000.
        helper.setText(R.id.item_study_history_time, DateUtils.formatDate(StringUtils.toLong(item.getCreateTime() )* 1000,"yyyy-MM-dd  HH:mm"));
        TextView contentTv = (TextView) helper.getView(R.id.item_study_history_content);
        // A prepared styled text takes precedence over the plain content.
        if (item.getSpannableStringBuilder()!=null) {
            contentTv.setText(item.getSpannableStringBuilder());
        }else {
            contentTv.setText(item.getContent());
        }
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
    }
}
