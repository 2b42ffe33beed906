/*
 * Binds each test question row: content, a "position/total" label, either the suggested score or
 * the right-hand audio icon, a selected or normal look, and a score progress bar on the selected
 * row. Chainable setters store the selection and progress values, which are read during binding. A
 * single audio GIF is created on first bind, stopped, and then shared by the rows. The selected
 * row shows it, playing while its item's play flag is set and held on its last frame otherwise,
 * while other rows load a static icon.
 */
package com.pelnotro.android.module_study.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.shadow.ShadowLayout;
import com.pelnotro.android.module_study.R;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 功能描述：考试列表
 */
public class StudyTestAdapter extends BaseQuickAdapter<PartListBean, StudyTestAdapter.MBaseViewHolder> {

    private int selectedPosition = 0;   //当前选中下标
    private int maxCount = 100;         //当前题的总得分
    private int currentCount = 0;       //当前游标进度得分
    private boolean showGuide = true;   //是否显示新手引导

    /**
     * Shared by every row, so start, seekTo and stop on it affect whichever ImageView currently
     * displays it.
     */
    private GifDrawable selectAnimDrawable;       //当前选中Item右下角的语音的gif动画

    public StudyTestAdapter(int layoutResId, @Nullable List<PartListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MBaseViewHolder helper, PartListBean item) {
        ShadowLayout shadowLayout = helper.getView(R.id.item_study_exercise_parent);
        TextView exerciseTv = helper.getView(R.id.item_study_exercise_content);
        ImageView exerciseIv = helper.getView(R.id.item_study_exercise_iv);   //试题右侧图片
        SpringProgressView exerciseProgress = helper.getView(R.id.item_study_exercise_progress);
        ConstraintLayout scoreLayout = helper.getView(R.id.item_study_test_score_cl);       //得分区域

        // -1 means no score. A score of 85 shows "85" in the score area and removes the icon from
        // the layout with GONE, while -1 hides the score area and shows the icon.
        if (item.getSuggestScore() != -1) { //有得分时显示得分，隐藏右侧图片
            scoreLayout.setVisibility(View.VISIBLE);
            exerciseIv.setVisibility(View.GONE);

            helper.setText(R.id.item_study_test_score, String.valueOf(item.getSuggestScore()));
        } else {
            scoreLayout.setVisibility(View.GONE);
            exerciseIv.setVisibility(View.VISIBLE);
        }


        exerciseProgress.setMaxCount(maxCount);

        helper.addOnClickListener(R.id.study_exercise_layout);
        exerciseTv.setText(item.getContent());
        helper.setText(R.id.item_study_exercise_page, (helper.getAdapterPosition() + 1) + "/" + getItemCount());

        if (selectAnimDrawable == null) {
            try {
                selectAnimDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_audition_icon_select_anim);
                // Stopped right after creation so that it stays idle until a selected row's item
                // is playing.
                selectAnimDrawable.stop();
            } catch (IOException e) {
                // On failure the field stays null, every later use is null-checked, and the next
                // bind retries.
                e.printStackTrace();
            }
        }

        // Only the row whose adapter position equals selectedPosition gets the selected look; if
        // selectedPosition is out of range, no row does.
        if (helper.getAdapterPosition() == selectedPosition) {   //选中
            //播放动画
            exerciseIv.setImageDrawable(selectAnimDrawable);
            // The selected row's icon gets the shared drawable even when a score hides the icon,
            // and playback follows the item's play flag on each bind.
            if (item.isPlay()) {
                if (selectAnimDrawable != null) {
                    selectAnimDrawable.start();
                }
            } else {
                //未播放时，动画停在最后一帧
                if (selectAnimDrawable != null) {
                    // Seeking to the duration moves to the final frame, so a stopped icon shows
                    // its end state rather than its first frame.
                    selectAnimDrawable.seekTo(selectAnimDrawable.getDuration());
                    selectAnimDrawable.stop();
                }
                exerciseProgress.setVisibility(View.GONE);
                exerciseProgress.setCurrentCount(currentCount);
            }
            //选中颜色
            shadowLayout.getShadowConfig()
                    .setShadowColor(mContext.getResources().getColor(R.color.black_10))
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white))
                    .commit();
            exerciseTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            exerciseTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
            exerciseProgress.setMaxCount(maxCount);
            exerciseProgress.setVisibility(View.VISIBLE);
            // Progress reads currentCount against maxCount, e.g. 70 of 100.
            exerciseProgress.setCurrentCount(currentCount);
        } else {        //未选中
            // Rows that are not selected load the static icon, replacing the shared GIF if this
            // recycled view showed it before.
            ImageLoader.loadResourceOriginalSize(R.drawable.study_audition_icon_normal, exerciseIv);
            //默认颜色
            shadowLayout.getShadowConfig()
                    .setShadowColor(mContext.getResources().getColor(R.color.transparent))
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white_80a))
                    .commit();
            exerciseTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            exerciseTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_14));
            exerciseProgress.setVisibility(View.INVISIBLE);
            // Resetting visibility and count keeps a recycled view from showing the selected row's
            // progress.
            exerciseProgress.setCurrentCount(0);
        }

    }

    public StudyTestAdapter setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public StudyTestAdapter setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        return this;
    }

    /**
     * Stores the index only; rows show the new selection when they are next bound.
     */
    public StudyTestAdapter setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public StudyTestAdapter setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        return this;
    }

    public static class MBaseViewHolder extends BaseViewHolder {
        public MBaseViewHolder(View view) {
            super(view);
        }
    }
}
