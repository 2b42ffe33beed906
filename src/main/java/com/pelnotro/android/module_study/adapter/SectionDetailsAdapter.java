/*
 * Binds the task rows of a chapter detail list, colouring every row from one slot of three
 * parallel palettes chosen by colorIndex. Rows of type 1 show a status text (playing, finished or
 * unfinished) and switch background when the item is marked changed. Other types show a label, or
 * a button when the task is unfinished. The playing flag is set from outside and affects rows only
 * when they are next bound.
 */
package com.pelnotro.android.module_study.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.ChapterDataListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.RoundRelativeLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class SectionDetailsAdapter extends BaseQuickAdapter<ChapterDataListBean, SectionDetailsAdapter.MBaseViewHolder> {

    // 背景色
    private String[] normalBgColors = {
            "#FFF8EA",
            "#E7FFF6",
            "#F2FBFF"
    };

    // 强调色
    private String[] accentColors = {
            "#F7B500",
            "#40C391",
            "#54CCFF"
    };
    // isChange 时的背景色
    private String[] changedBgColors = {
            "#FFF1D2",
            "#BAFFE5",
            "#D7F1FF"
    };

    private String statusText;

    // 对应的颜色
    private int colorIndex;
    private static final String videoIdKey = "videoId";
    private boolean playing = false;

    @Override
    protected void convert(MBaseViewHolder helper, ChapterDataListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(MBaseViewHolder holer, ChapterDataListBean item) {
        holer.setText(R.id.item_sd_tv, item.getTypeName());
        // 赋值
        TextView rightTv = holer.getView(R.id.item_sd_right_tv);
        RoundTextView rightBtn = holer.getView(R.id.item_sd_right_btn);
        RoundRelativeLayout rlRl = holer.getView(R.id.item_sd_round_rl);
        ImageView leftImage = holer.getView(R.id.item_sd_iv);
        ImageView rightImage = holer.getView(R.id.item_sd_right_iv);
        // Resets the normal background on each bind so a recycled view does not keep a colour set
        // for a different row.
        rlRl.getDelegate().setBackgroundColor(Color.parseColor(normalBgColors[colorIndex]));
        ImageLoader.loadImage(item.getIcon(), leftImage);
        rightBtn.getDelegate().setBackgroundColor(Color.parseColor(accentColors[colorIndex]));
        rightTv.setTextColor(Color.parseColor(accentColors[colorIndex]));
        // Types 2, 3 and 4 set the label text, then fall through to the finished/unfinished
        // visibility rules below; for example, type 2 with score 85 shows "85分".
        if (item.getType() == 2) {
            rightTv.setText(item.getScore() + "分");
        }
        if (item.getType() == 3) {
            rightTv.setText("再练一次");
        }
        if (item.getType() == 4) {
            rightTv.setText("已完成");
        }
        if (item.getType() == 1) {
            rightBtn.setVisibility(View.INVISIBLE);
            rightTv.setVisibility(View.VISIBLE);
            rightImage.setVisibility(View.INVISIBLE);
            if (item.isChange()) {
                rlRl.getDelegate().setBackgroundColor(Color.parseColor(changedBgColors[colorIndex]));
            }else{
                rlRl.getDelegate().setBackgroundColor(Color.parseColor(normalBgColors[colorIndex]));
            }

            // The playing label wins only for the marked row while playing is true; all other
            // type-1 rows fall back to the finish flag.
            if (playing && item.isChange()) {
                statusText = "播放中";
            } else {
                if (item.getIsFinshed() == 1) {
                    statusText = "已完成";
                } else {
                    statusText = "未完成";
                }
            }
            rightTv.setText(statusText);
        } else {
            // For rows other than type 1, a finished task shows the label and image and hides the
            // button. An unfinished one shows only the button, using GONE so the label and image
            // take no space.
            if (item.getIsFinshed() == 1) {
                rightTv.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
            } else {
                rightTv.setVisibility(View.GONE);
                rightBtn.setVisibility(View.VISIBLE);
                rightImage.setVisibility(View.GONE);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Only stores the flag; rows show the change once they are rebound, for example after the list
     * is notified.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public SectionDetailsAdapter(int layoutResId, @Nullable List<ChapterDataListBean> data, int colorIndex) {
        super(layoutResId, data);
        this.colorIndex = colorIndex;
    }

    public static class MBaseViewHolder extends BaseViewHolder {
        public MBaseViewHolder(View view) {
            super(view);
        }
    }


}
