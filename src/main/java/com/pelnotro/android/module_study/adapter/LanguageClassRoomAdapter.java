/*
 * Binds a vertical path of chapters that alternates between a left-hand and a right-hand row
 * layout, chosen by each chapter's item type. Each row shows the chapter name, a cover image, a
 * capped completion bar and a background chosen by the row's position. A row that starts a new
 * unit also shows the unit name as a title tagged "sticky". A lock overlay is then configured from
 * the constructor's mode, subMode and preview flags together with the chapter's visit, lesson-plan
 * and updating statuses. Taps on a row's study area reach the host through the adapter's
 * item-child click listener.
 */
package com.pelnotro.android.module_study.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.ChapterListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundFrameLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SquareView;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class LanguageClassRoomAdapter extends BaseMultiItemQuickAdapter<ChapterListBean, LanguageClassRoomAdapter.MBaseViewHoler> {

    /**
     * Views of the most recently bound left row; each left bind overwrites them, and the right-row
     * fields below work the same way.
     */
    private ImageView leftBaseIv;
    private ImageView leftRightBgIv;
    private ImageView leftIcon;
    private TextView leftSectionText;
    private ImageView leftLearnIv;
    private ImageView leftSectionBtn;
    private RoundTextView leftTitle;
    private SquareView leftProgress;
    private ImageView rightBaseIv;
    private ImageView rightBgIv;
    private ImageView rightIcon;
    private TextView rightSectionText;
    private ImageView rightLearnIv;
    private ImageView rightSectionBtn;
    private RoundTextView rightTitle;
    private SquareView rightProgress;
    /**
     * Completion rate after capping at 1; it is only meaningful while a row is being bound.
     */
    private double leftRate;
    private double rightRate;

    /**
     * 左右背景基础图
     */
    private int[] leftBgs = new int[]{R.drawable.study_chinese_bg_right1, R.drawable.study_chinese_bg_right2, R.drawable.study_chinese_bg_right3};
    /**
     * Five right-row backgrounds against three left-row ones, so the two sides cycle through their
     * backgrounds with different periods in bindItem.
     */
    private int[] rightBgs = new int[]{R.drawable.study_chinese_bg_left1, R.drawable.study_chinese_bg_left2, R.drawable.study_chinese_bg_left3
            , R.drawable.study_chinese_bg_left4, R.drawable.study_chinese_bg_left5};

    /**
     * A value of 0 or 1 selects how bindItem decides the lock overlay; any other value leaves the
     * overlay's visibility untouched, so a recycled row keeps its previous state.
     */
    private int mode;
    /**
     * In mode 0 it hides every chapter's lock icon, and a lesson-plan status of 1 shows the
     * not-yet-open label only when it is set.
     */
    private final boolean preview;
    /**
     * Replaces the default updating label when it is not empty.
     */
    private String updatingText;
    /**
     * Used only in mode 1: a value of 1 runs the label checks, and any other value hides the
     * overlay.
     */
    private int subMode;

    @Override
    protected void convert(MBaseViewHoler helper, ChapterListBean item) {
        bindItem(helper, item);
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    /**
     * Item type 1 inflates the left layout and 0 the right one; a chapter with any other type
     * matches neither branch of bindItem and gets no binding.
     */
    public LanguageClassRoomAdapter(List<ChapterListBean> data, int mode, boolean preview, String updatingText, int subMode) {
        super(data);
        this.mode = mode;
        this.preview = preview;
        this.updatingText = updatingText;
        this.subMode = subMode;
        addItemType(1, R.layout.item_class_room_left_text);
        addItemType(0, R.layout.item_class_room_right_text);
    }


    protected void bindItem(final MBaseViewHoler helper, ChapterListBean item) {
        // Pair index: positions 0, 1, 2, 3 and 4 give 0, 1, 1, 2 and 2, so rows 1 and 2 share an
        // index, as do rows 3 and 4.
        int i = (helper.getAdapterPosition() + 1) / 2;
        if (helper.getItemViewType() == 1) {
            // Cycles the three left backgrounds by pair index; for example, position 7 gives pair
            // index 4 and background 4 % 3 = 1.
            int k = i % leftBgs.length;
            // The background drawable is resolved with no theme and set directly, while the fixed
            // icons below go through ImageLoader.
            Drawable bgDraw = ResourcesCompat.getDrawable(mContext.getResources(), leftBgs[k], null);

            leftBaseIv = helper.getView(R.id.study_lc_left_base_iv);
            //粘性标题
            leftTitle = helper.getView(R.id.study_lc_left_title);
            //背景图
            leftRightBgIv = helper.getView(R.id.study_lc_left_right_bg_iv);

            //方向图
            leftIcon = helper.getView(R.id.study_lc_left_right_icon_iv);
            //节
            leftSectionText = helper.getView(R.id.study_lc_left_section_tv);
            //学习此节
            leftLearnIv = helper.getView(R.id.study_lc_left_learn_this_iv);
            //学习按钮
            leftSectionBtn = helper.getView(R.id.study_lc_left_section_btn);
            //进度
            leftProgress = helper.getView(R.id.study_left_progress);

            // Only left rows set the section text colour here; right rows keep their layout's
            // colour.
            leftSectionText.setTextColor(mContext.getResources().getColor(R.color.color_fffffed6));
            leftSectionText.setText(item.getChapterName());

            ImageLoader.loadResourceOriginalSize(R.drawable.study_chinese_base_icon, leftBaseIv);
            leftRightBgIv.setImageDrawable(bgDraw);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_chinese_left_point_icon, leftIcon);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_chinese_learn_this_icon, leftLearnIv);

            // The first row always shows its unit title. Later rows show it only when the unit
            // name differs from the previous row's, and the "sticky" tag marks exactly the rows
            // whose title is visible.
            if (helper.getAdapterPosition() == 0) {
                leftTitle.setTag("sticky");
                leftTitle.setVisibility(View.VISIBLE);
                leftTitle.setText(item.getUnitName());

            } else {
                // Compares with the previous entry in the data list whatever its side, so a unit
                // change between a right row and a left row still shows the title.
                if (getData().get(helper.getAdapterPosition() - 1).getUnitName().equals(item.getUnitName())) {
                    leftTitle.setVisibility(View.GONE);
                    leftTitle.setTag(null);
                } else {
                    leftTitle.setTag("sticky");
                    leftTitle.setVisibility(View.VISIBLE);
                    leftTitle.setText(item.getUnitName());
                }
            }


            // Taps on the row's study area go to the adapter's item-child click listener.
            helper.addOnClickListener(R.id.rl_left_study);

            leftProgress.setGradientColors(mContext.getResources().getColor(R.color.color_FFC910), mContext.getResources().getColor(R.color.color_FF9800));
            // Rates above 1 are capped before scaling to a percentage; for example, 1.3 becomes
            // 100 and 0.45 becomes 45.
            if (item.getFinshRate() > 1) {
                leftRate = 1;
            } else {
                leftRate = item.getFinshRate();
            }
            leftProgress.setProgress(leftRate * 100);
            leftProgress.setCustomCorner(true, (int) mContext.getResources().getDimension(R.dimen.dp_30));

            // Loads the chapter cover into the study button with dp_26 rounded corners.
            ImageLoader.loadRoundedImageWithCorner(mContext,
                    item.getChapterCoverImg(), R.drawable.bg_shape_33ffffff_bg_corner27,
                    (int) mContext.getResources().getDimension(R.dimen.dp_26), leftSectionBtn);

            ImageView leftLockIv = helper.getView(R.id.study_lc_left_lock);
            RoundFrameLayout leftLockFl = helper.getView(R.id.study_lc_left_lock_fl);
            TextView leftUpdateTv = helper.getView(R.id.study_lc_left_updating);
            // In mode 0 the overlay starts visible. The lock icon shows only for a non-preview
            // chapter whose visit status is not 1; otherwise the label checks below decide whether
            // the overlay stays.
            if (mode == 0) {
                leftLockFl.setVisibility(View.VISIBLE);
                if (preview || item.getVisitStatus() == 1) {
                    leftLockIv.setVisibility(View.GONE);
                    // Label priority: in preview, a lesson-plan status of 1 shows "暂未开放" first;
                    // otherwise an updating chapter shows updatingText or the default "更新中";
                    // otherwise both the label and the overlay are hidden, so the chapter appears
                    // open.
                    if (item.getLessonPlanStatus() == 1 && preview) {
                        leftUpdateTv.setVisibility(View.VISIBLE);
                        leftUpdateTv.setText("暂未开放");
                    } else if (item.getUpdating() == 1) {
                        leftUpdateTv.setVisibility(View.VISIBLE);
                        leftUpdateTv.setText((StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText));
                    } else {
                        leftUpdateTv.setVisibility(View.GONE);
                        leftLockFl.setVisibility(View.GONE);
                    }

                } else {
                    leftLockIv.setVisibility(View.VISIBLE);
                    leftUpdateTv.setVisibility(View.GONE);

                }
            } else if (mode == 1) {
                // Mode 1 never shows the lock icon. With subMode 1 the same label checks run; with
                // any other subMode the overlay is hidden outright.
                leftLockFl.setVisibility(View.VISIBLE);
                leftLockIv.setVisibility(View.GONE);
                if (subMode == 1) {
                    if (item.getLessonPlanStatus() == 1 && preview) {
                        leftUpdateTv.setVisibility(View.VISIBLE);
                        leftUpdateTv.setText("暂未开放");
                    } else if (item.getUpdating() == 1) {
                        leftUpdateTv.setVisibility(View.VISIBLE);
                        leftUpdateTv.setText((StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText));
                    } else {
                        leftUpdateTv.setVisibility(View.GONE);
                        leftLockFl.setVisibility(View.GONE);
                    }

                } else {
                    leftUpdateTv.setVisibility(View.GONE);
                    leftLockFl.setVisibility(View.GONE);
                }
            }

        } else if (helper.getItemViewType() == 0) {

            // Right rows cycle through five backgrounds, so position 7 (pair index 4) picks
            // background 4 % 5 = 4 here, while a left row at that position would pick 1.
            int k = i % rightBgs.length;
            Drawable bgDraw = ResourcesCompat.getDrawable(mContext.getResources(), rightBgs[k], null);

            // Mirrors the left branch, using the right layout's view ids.
            rightBaseIv = helper.getView(R.id.study_lv_right_base_iv);
            rightTitle = helper.getView(R.id.study_lc_right_title);
            rightBgIv = helper.getView(R.id.study_lc_right_left_bg_iv);
            rightIcon = helper.getView(R.id.study_lc_right_left_icon_iv);
            rightLearnIv = helper.getView(R.id.study_lc_right_learn_this_iv);
            rightSectionBtn = helper.getView(R.id.study_lc_right_section_btn);
            rightSectionText = helper.getView(R.id.study_lc_right_section_tv);

            rightSectionText.setText(item.getChapterName());
            rightProgress = helper.getView(R.id.study_right_progress);

            ImageLoader.loadResourceOriginalSize(R.drawable.study_chinese_base_icon, rightBaseIv);
            rightBgIv.setImageDrawable(bgDraw);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_chinese_right_point_icon, rightIcon);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_chinese_learn_this_icon, rightLearnIv);

            // Same unit-title rule as left rows: the title is visible and tagged "sticky" on the
            // first row or at a unit change, and hidden with no tag otherwise.
            if (helper.getAdapterPosition() == 0) {
                rightTitle.setTag("sticky");
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(item.getUnitName());

            } else {
                // As on the left, the previous entry may be a row of either side.
                if (getData().get(helper.getAdapterPosition() - 1).getUnitName().equals(item.getUnitName())) {
                    rightTitle.setVisibility(View.GONE);
                    rightTitle.setTag(null);
                } else {
                    rightTitle.setTag("sticky");
                    rightTitle.setVisibility(View.VISIBLE);
                    rightTitle.setText(item.getUnitName());
                }
            }


            helper.addOnClickListener(R.id.rl_right_study);

            rightSectionText.setText(item.getChapterName());
            rightProgress.setGradientColors(mContext.getResources().getColor(R.color.color_FFC910), mContext.getResources().getColor(R.color.color_FF9800));
            // Same cap as the left bar: the rate is limited to 1 before being scaled to a
            // percentage.
            if (item.getFinshRate() > 1) {
                rightRate = 1;
            } else {
                rightRate = item.getFinshRate();
            }
            rightProgress.setProgress(rightRate * 100);
            rightProgress.setCustomCorner(true, (int) mContext.getResources().getDimension(R.dimen.dp_30));
            ImageLoader.loadRoundedImageWithCorner(mContext,
                    item.getChapterCoverImg(), R.drawable.bg_shape_33ffffff_bg_corner27,
                    (int) mContext.getResources().getDimension(R.dimen.dp_26), rightSectionBtn);

            ImageView rightLockIv = helper.getView(R.id.study_lc_right_lock);
            RoundFrameLayout rightLockFl = helper.getView(R.id.study_lc_right_lock_fl);
            TextView rightUpdateTv = helper.getView(R.id.study_lc_right_updating);
            // The lock overlay follows the same mode, subMode and preview rules as the left
            // branch, applied to the right row's views.
            if (mode == 0) {
                rightLockFl.setVisibility(View.VISIBLE);
                if (preview || item.getVisitStatus() == 1) {
                    rightLockIv.setVisibility(View.GONE);
                    if (item.getLessonPlanStatus() == 1 && preview) {
                        rightUpdateTv.setVisibility(View.VISIBLE);
                        rightUpdateTv.setText("暂未开放");
                    } else if (item.getUpdating() == 1) {
                        rightUpdateTv.setVisibility(View.VISIBLE);
                        rightUpdateTv.setText((StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText));
                    } else {
                        rightUpdateTv.setVisibility(View.GONE);
                        rightLockFl.setVisibility(View.GONE);
                    }

                } else {
                    rightLockIv.setVisibility(View.VISIBLE);
                    rightUpdateTv.setVisibility(View.GONE);

                }
            } else if (mode == 1) {
                rightLockFl.setVisibility(View.VISIBLE);
                rightLockIv.setVisibility(View.GONE);
                if (subMode == 1) {
                    if (item.getLessonPlanStatus() == 1 && preview) {
                        rightUpdateTv.setVisibility(View.VISIBLE);
                        rightUpdateTv.setText("暂未开放");
                    } else if (item.getUpdating() == 1) {
                        rightUpdateTv.setVisibility(View.VISIBLE);
                        rightUpdateTv.setText((StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText));
                    } else {
                        rightUpdateTv.setVisibility(View.GONE);
                        rightLockFl.setVisibility(View.GONE);
                    }

                } else {
                    rightUpdateTv.setVisibility(View.GONE);
                    rightLockFl.setVisibility(View.GONE);
                }
            }
        }
    }


}
