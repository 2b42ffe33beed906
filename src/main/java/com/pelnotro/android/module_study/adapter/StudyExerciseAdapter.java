/*
 * Binds each exercise row: its text, a "position/total" label, a selected or normal look, and a
 * score progress bar shown only on the selected row. The selection, the bar's maximum and current
 * score, and the guide flag are fields set through chainable setters and read only in convert, so
 * a change shows on rows bound after it. One GIF drawable is created on first bind and reused; it
 * is shown on the selected row and started or reset from each item's play flag. While the guide is
 * enabled and row 0 is selected, row 0 swaps its right-hand icon for a freshly created guide GIF.
 */
package com.pelnotro.android.module_study.adapter;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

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
 * 功能描述：练习题目列表
 */
public class StudyExerciseAdapter extends BaseQuickAdapter<PartListBean, StudyExerciseAdapter.MBaseViewHoler> {
    /**
     * Compared with getAdapterPosition(), so it is an adapter position; every row whose position
     * differs gets the normal look.
     */
    private int selectedPosition = 0;   //当前选中下标
    /**
     * Handed to each row's progress bar as its maximum before the current count is applied.
     */
    private int maxCount = 100;         //当前题的总得分
    private int currentCount = 0;       //当前游标进度得分
    private boolean showGuide = true;   //是否显示新手引导

    /**
     * Created at most once, as long as creation succeeds, and shared by every row, so starting,
     * stopping or resetting it affects whichever ImageView currently shows it.
     */
    private GifDrawable selectAnimDrawable;       //当前选中Item右下角的语音的gif动画
    private GifDrawable guideAnimDrawable;        //新手引导的gif图

    public StudyExerciseAdapter(int layoutResId, @Nullable List<PartListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(MBaseViewHoler helper, PartListBean item) {
        ShadowLayout shadowLayout = helper.getView(R.id.item_study_exercise_parent);
        TextView exerciseTv = helper.getView(R.id.item_study_exercise_content);
        ImageView exerciseIv = helper.getView(R.id.item_study_exercise_iv);   //试题右侧图片
        ImageView exerciseGuideIv = helper.getView(R.id.item_study_exercise_iv_guide);  //试题右侧图片 --新手引导
        SpringProgressView exerciseProgress = helper.getView(R.id.item_study_exercise_progress);

        exerciseProgress.setMaxCount(maxCount);

        helper.addOnClickListener(R.id.study_exercise_layout);
        exerciseTv.setText(item.getContent());
        // For adapter position 2 in a 5-item adapter the label reads "3/5".
        helper.setText(R.id.item_study_exercise_page, (helper.getAdapterPosition() + 1) + "/" + getItemCount());

        try {
            if (selectAnimDrawable == null) {
                // If loading the GIF throws, the field stays null, the later null checks skip
                // every animation call, and the next bind tries again.
                selectAnimDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_audition_icon_select_anim);
            }
            // Only the selected row gets the shared drawable; unselected rows show the static icon
            // further down.
            if (selectedPosition == helper.getAdapterPosition())
                exerciseIv.setImageDrawable(selectAnimDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //播放动画
        if (item.isPlay() && selectAnimDrawable != null) {
            // Runs for any row whose item is playing, not only the selected one; because the
            // drawable is shared, it animates in the row that displays it.
            selectAnimDrawable.start();
        }

        if (selectedPosition == helper.getAdapterPosition()) {   //选中
            //播放结束之后，再重置动画到初始位置
            if (!item.isPlay() && selectAnimDrawable != null) {
                // Stopping alone would freeze mid-animation; reset returns the selected row's icon
                // to its first frame once playback has ended.
                selectAnimDrawable.stop();
                selectAnimDrawable.reset();
            }
            //选中颜色
            shadowLayout.getShadowConfig()
                    .setShadowColor(mContext.getResources().getColor(R.color.black_10))
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white))
                    .commit();
            exerciseTv.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            exerciseTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
            exerciseProgress.setVisibility(View.VISIBLE);
            // The bar shows currentCount against the maxCount set above, e.g. 40 of 100.
            exerciseProgress.setCurrentCount(currentCount);
        } else {        //未选中
            // Replacing a recycled view's shared drawable clears its callback, which the selected
            // row still needs to redraw, so the callback is put back.
            Drawable.Callback shownCallback = selectAnimDrawable != null ? selectAnimDrawable.getCallback() : null;
            ImageLoader.loadResourceOriginalSize(R.drawable.study_audition_icon_normal, exerciseIv);
            if (shownCallback != null && shownCallback != exerciseIv) {
                selectAnimDrawable.setCallback(shownCallback);
            }
            //默认颜色
            shadowLayout.getShadowConfig()
                    .setShadowColor(mContext.getResources().getColor(R.color.transparent))
                    .setBackgroundColor(mContext.getResources().getColor(R.color.white_80a))
                    .commit();
            exerciseTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            exerciseTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_14));
            exerciseProgress.setVisibility(View.INVISIBLE);
            // Views are recycled, so every property set in the selected branch is set back here,
            // including the progress count.
            exerciseProgress.setCurrentCount(0);
        }

        //新手引导
        if (showGuide && selectedPosition == 0 && helper.getAdapterPosition() == 0) {
            // The guide appears only while showGuide is true, the selection is still row 0, and
            // the row being bound is row 0. INVISIBLE keeps the normal icon's space in the layout.
            try {
                exerciseIv.setVisibility(View.INVISIBLE);
                exerciseGuideIv.setVisibility(View.VISIBLE);

                // A new guide drawable is created on each bind of row 0 and replaces the previous
                // one, which is released first.
                if (guideAnimDrawable != null) {
                    guideAnimDrawable.recycle();
                }
                guideAnimDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_guide_anim);
                exerciseGuideIv.setImageDrawable(guideAnimDrawable);
                guideAnimDrawable.start();

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Restores both icons on every other bind, so a recycled view that once showed the
            // guide does not keep it.
            exerciseIv.setVisibility(View.VISIBLE);
            exerciseGuideIv.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Returns this so calls can be chained; it only stores the value and does not rebind any row.
     */
    public StudyExerciseAdapter setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        return this;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public StudyExerciseAdapter setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public StudyExerciseAdapter setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        return this;
    }

    public StudyExerciseAdapter setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        return this;
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
