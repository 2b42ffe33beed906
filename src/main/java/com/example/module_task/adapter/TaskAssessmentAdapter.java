/*
 * Renders dub parts as a list with one selected row. The selected row gets a shadow, darker and
 * larger text, a progress bar at currentCount out of maxCount, and the shared animated select
 * icon. Other rows get the static icon, faded styling and an invisible progress bar reset to zero.
 * On row 0, while it is selected and showGuide is true, a guide GIF replaces the icon. A row with
 * a score shows the score instead of the icon. Callers change state through chainable setters that
 * do not refresh the list, so they must notify the adapter themselves.
 */
package com.example.module_task.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.ChapterDubPartListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.shadow.ShadowLayout;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class TaskAssessmentAdapter extends BaseQuickAdapter<ChapterDubPartListBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is selected until a caller changes it.
     */
    private int selectedPosition = 0;
    private int maxCount = 100;
    /**
     * Only the selected row shows this value; all other rows are reset to 0.
     */
    private int currentCount = 0;
    /**
     * One drawable shared by all rows. It is decoded on first bind, and if decoding fails it stays
     * null, so start and stop are skipped.
     */
    private GifDrawable selectIconDrawable;
    /**
     * Replaced by a newly decoded GIF each time row 0 binds with the guide showing.
     */
    private GifDrawable guideDrawable;
    private boolean showGuide = true;
    /**
     * Overwritten on every bind, so it holds the score view of the last bound row.
     */
    private View scoreLayout;


    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChapterDubPartListBean item) {
        renderItem((MBaseViewHoler) holder, item);
    }


    /**
     * Items must be ChapterDubPartListBean, because convert receives them as that type.
     */
    public TaskAssessmentAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    protected void renderItem(MBaseViewHoler holer, ChapterDubPartListBean item) {
        ShadowLayout parentLayout = holer.getView(R.id.item_task_assessment_list_parent);
        TextView content = holer.getView(R.id.item_task_assessment_list_content);
        ImageView iv = holer.getView(R.id.item_task_assessment_list_iv);
        ImageView taskGuideAnim = holer.getView(R.id.item_task_assessment_list_iv_guide);
        SpringProgressView progressView = holer.getView(R.id.item_task_assessment_list_progress);
        scoreLayout = holer.getView(R.id.item_task_assessment_list_score_cl);
        // Set on every bind because recycled rows may hold another progress view state.
        progressView.setMaxCount(maxCount);
        holer.addOnClickListener(R.id.item_task_assessment_list_layout);
        content.setText((item.getContent()));
        // Shows a 1-based page label; position 2 in a list of 5 gives "3/5".
        holer.setText(R.id.item_task_assessment_list_page, holer.getAdapterPosition() + 1 + "/" + getItemCount());
        try {
            if (selectIconDrawable == null)
                selectIconDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_audition_icon_select_anim);
            if (selectedPosition == holer.getAdapterPosition())
                iv.setImageDrawable(selectIconDrawable);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Checked for any row, not just the selected one, and it starts the one shared drawable.
        if (item.isPlay() && selectIconDrawable != null) {
            selectIconDrawable.start();
        }
        if (selectedPosition == holer.getAdapterPosition()) {
            // A selected row that is not playing stops the GIF and rewinds it to its first frame.
            if (!item.isPlay() && selectIconDrawable != null) {
                selectIconDrawable.stop();
                selectIconDrawable.reset();
            }
            parentLayout.getShadowConfig().setShadowColor(mContext.getResources().getColor(R.color.black_10)).setBackgroundColor(mContext.getResources().getColor(R.color.white)).commit();
            content.setTextColor(mContext.getResources().getColor(R.color.color_333333));
            // getDimension returns pixels, so the unit passed is COMPLEX_UNIT_PX.
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_16));
            progressView.setVisibility(View.VISIBLE);
            progressView.setCurrentCount(currentCount);
        } else {
            // Unselected rows show the static normal icon; only the selected row holds the GIF.
            ImageLoader.loadResource(R.drawable.study_audition_icon_normal, iv);
            parentLayout.getShadowConfig().setShadowColor(mContext.getResources().getColor(R.color.transparent)).setBackgroundColor(mContext.getResources().getColor(R.color.white_80a)).commit();
            content.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            content.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_14));
            progressView.setVisibility(View.INVISIBLE);
            progressView.setCurrentCount(0);
        }

        // The guide animation is only shown on the first item while it is selected
        if (showGuide && selectedPosition == 0 && (holer.getAdapterPosition() == 0)) {
            try {
                iv.setVisibility(View.INVISIBLE);
                // A new GifDrawable is decoded on each bind of row 0 while the guide shows.
                guideDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_guide_anim);
                taskGuideAnim.setImageDrawable(guideDrawable);
                taskGuideAnim.setVisibility(View.VISIBLE);
                guideDrawable.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            iv.setVisibility(View.VISIBLE);
            taskGuideAnim.setVisibility(View.INVISIBLE);
        }

        // A score of -1 means no score. This step runs after the guide step, so a scored row hides
        // iv even where the guide step made it visible.
        if (item.getScore() != -1) {
            scoreLayout.setVisibility(View.VISIBLE);
            iv.setVisibility(View.GONE);
            holer.setText(R.id.item_task_assessment_list_score, String.valueOf(item.getScore()));
        } else {
            scoreLayout.setVisibility(View.GONE);
            iv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only stores the value, with no refresh; it returns this so calls can be chained.
     */
    public TaskAssessmentAdapter setSelectedPosition(int position) {
        this.selectedPosition = position;
        return this;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public TaskAssessmentAdapter setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public TaskAssessmentAdapter setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
        return this;
    }

    public TaskAssessmentAdapter setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        return this;
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
