/*
 * Binds a list of chapters into alternating left-hand and right-hand rows, choosing the layout
 * from each item's view type (1 for left, 0 for right). For each row, bindItem reads the row's
 * views and picks a background that changes every two positions. It shows a unit heading only
 * where the unit name differs from the previous item's, draws the finish rate as a percentage bar
 * and loads the cover image. It then sets a lock and status overlay from four values fixed at
 * construction (listMode, subMode, lessonPlanGated, updatingText) combined with each chapter's
 * visit, lesson-plan and updating flags.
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

public class MathClassRoomAdapter extends BaseMultiItemQuickAdapter<ChapterListBean, MathClassRoomAdapter.MBaseViewHoler> {

    /**
     * Chooses the overlay rule in bindItem. Mode 0 gates on each chapter's visit status and may
     * show the lock icon. Mode 1 never shows the lock icon and defers to subMode. Any other value
     * leaves the lock, frame and status text as they were.
     */
    private int listMode;
    /**
     * Text shown on chapters whose updating flag is 1; when StringUtils2 reports it empty, the
     * built-in default label is used instead.
     */
    private String updatingText;

    /**
     * When true, the lock icon is never shown in list mode 0, and chapters with lesson-plan status
     * 1 get the fixed not-yet-open label ahead of the updating check.
     */
    private boolean lessonPlanGated;
    /**
     * Read only in list mode 1: value 1 runs the status-label checks, and anything else hides the
     * whole overlay.
     */
    private int subMode;

    public MathClassRoomAdapter(List<ChapterListBean> data, int listMode, String updatingText, boolean lessonPlanGated, int subMode) {
        super(data);
        this.listMode = listMode;
        this.updatingText = updatingText;
        this.lessonPlanGated = lessonPlanGated;
        this.subMode = subMode;
        // View type 1 maps to the left layout and 0 to the right. The type comes from each
        // ChapterListBean through the multi-item adapter, and bindItem handles only these two.
        addItemType(1, R.layout.item_class_room_left_text);
        addItemType(0, R.layout.item_class_room_right_text);// 左右布局不同
    }

    /**
     * Background drawables for left rows; bindItem indexes them with iconSize modulo the array
     * length, so the count can change without touching the index math.
     */
    private int[] leftBgIcons = {
            R.drawable.study_math_bg2_icon,
            R.drawable.study_math_bg4_icon,

    };
    // 右边背景
    private int[] rightBgIcons = {
            R.drawable.study_math_bg1_icon,
            R.drawable.study_math_bg3_icon

    };
    /**
     * These view fields are reassigned from the holder on every bind, so they only ever point at
     * the most recently bound row's views.
     */
    private RoundTextView leftTitle;// 左边的标题
    private ImageView leftBgImage;// 左边条目的背景
    private ImageView leftPointImage;// 左边小圆点
    private ImageView leftLearnImage;
    private SquareView leftProgress;// 左边进度条
    /**
     * Finish rate after capping at 1; it is multiplied by 100 before being passed to the bar.
     */
    private double leftProgressValue;// 进度值
    private RoundTextView rightTitle;// 右边的标题

    private TextView leftSectionText;// 名称
    private TextView rightSectionText;// 名称
    private ImageView rightBgImage;// 右边背景
    private ImageView rightPointImage;// 右边点
    private ImageView rightLearnImage;
    private SquareView rightProgress;// 右边进度条
    private double rightProgressValue;// 进度值
    private ImageView leftSectionBtn;// 课程按钮
    private ImageView rightSectionBtn;// 课程按钮
    private ImageView leftBaseImage;
    private ImageView rightBaseImage;

    @Override
    protected void convert(MBaseViewHoler helper, ChapterListBean item) {
        // 多布局
        bindItem(helper, item);
    }

    /**
     * Reads the holder's view type and binds either the left or the right layout; the two branches
     * run the same steps against different view ids and drawables. Positions come from
     * getAdapterPosition, and the heading check reads the neighbouring item from getData() at that
     * position minus one.
     */
    protected void bindItem(MBaseViewHoler holer, ChapterListBean item) {
        // 左右图标的切换 两个图标
        int iconSize = (holer.getAdapterPosition() + 1) / 2;
        if (holer.getItemViewType() == 1) {
            Drawable bgDrawable = ResourcesCompat.getDrawable(mContext.getResources(), leftBgIcons[iconSize % leftBgIcons.length], null);
            // 赋值 --- 左边的UI
            leftBaseImage = holer.getView(R.id.study_lc_left_base_iv);
            leftTitle = holer.getView(R.id.study_lc_left_title);
            leftBgImage = holer.getView(R.id.study_lc_left_right_bg_iv);
            leftPointImage = holer.getView(R.id.study_lc_left_right_icon_iv);
            leftSectionText = holer.getView(R.id.study_lc_left_section_tv);
            leftLearnImage = holer.getView(R.id.study_lc_left_learn_this_iv);
            leftSectionBtn = holer.getView(R.id.study_lc_left_section_btn);
            leftProgress = holer.getView(R.id.study_left_progress);
            // 赋值渲染图片
            leftBgImage.setImageDrawable(bgDrawable);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_math_base_icon, leftBaseImage);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_math_left_point_icon, leftPointImage);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_math_learn_this_icon, leftLearnImage);
            // A heading shows at the first position, and elsewhere only when the unit name changes
            // from the previous item's. Visible headings are tagged "sticky" and hidden ones have
            // the tag cleared, so a recycled view never keeps a tag from another row.
            if (holer.getAdapterPosition() == 0) {
                leftTitle.setTag("sticky");
                leftTitle.setVisibility(View.VISIBLE);
                leftTitle.setText(item.getUnitName());
            } else {
                // Calls equals on the previous item's unit name, so that name must be non-null.
                // For example, two chapters in unit A followed by one in unit B show headings at
                // positions 0 and 2 only.
                String lastTitle = getData().get(holer.getAdapterPosition() - 1).getUnitName();
                if (lastTitle.equals(item.getUnitName())) {
                    leftTitle.setTag(null);
                    leftTitle.setVisibility(View.GONE);
                } else {
                    leftTitle.setTag("sticky");
                    leftTitle.setVisibility(View.VISIBLE);
                    leftTitle.setText(item.getUnitName());
                }
            }
            // Registers the row container as a child-click target so the adapter's item-child
            // click listener receives taps on it.
            holer.addOnClickListener(R.id.rl_left_study);
            leftSectionText.setText(item.getChapterName());
            leftProgress.setGradientColors(mContext.getResources().getColor(R.color.color_13D3A2),
                    mContext.getResources().getColor(R.color.color_179262));
            // Rates above 1 are capped so the bar never goes past full: 1.3 becomes 1 and shows
            // 100, while 0.45 shows 45.
            if (item.getFinshRate() > 1) {
                leftProgressValue = 1;
            } else {
                leftProgressValue = item.getFinshRate();
            }
            leftProgress.setProgress(leftProgressValue * 100);
            leftProgress.setCustomCorner(true, (int) mContext.getResources().getDimension(R.dimen.dp_30));
            ImageLoader.loadRoundedImageWithCorner(mContext, item.getChapterCoverImg(), R.drawable.bg_shape_33ffffff_bg_corner27, (int) mContext.getResources().getDimension(R.dimen.dp_26), leftSectionBtn);
            // 锁
            ImageView leftLockIv = holer.getView(R.id.study_lc_left_lock);
            RoundFrameLayout leftLockFl = holer.getView(R.id.study_lc_left_lock_fl);
            TextView leftUpdatingTv = holer.getView(R.id.study_lc_left_updating);
            // Mode 0 starts with the overlay frame visible and hides it only when the chapter is
            // neither locked, gated nor updating.
            if (listMode == 0) {
                leftLockFl.setVisibility(View.VISIBLE);
                // The lock icon shows only when gating is off and visit status is not 1; in that
                // case the status text is hidden but the frame stays visible.
                if (!lessonPlanGated && item.getVisitStatus() != 1) {
                    leftLockIv.setVisibility(View.VISIBLE);
                    leftUpdatingTv.setVisibility(View.GONE);
                } else {
                    leftLockIv.setVisibility(View.GONE);
                    // Gating takes priority over updating: with lessonPlanGated true and
                    // lesson-plan status 1, the fixed not-yet-open label is shown even if the
                    // chapter is also updating.
                    if (item.getLessonPlanStatus() == 1 && lessonPlanGated) {
                        leftUpdatingTv.setVisibility(View.VISIBLE);
                        leftUpdatingTv.setText("暂未开放");
                    } else {
                        if (item.getUpdating() == 1) {
                            // 暂时不上
                            leftUpdatingTv.setVisibility(View.VISIBLE);
                            leftUpdatingTv.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            leftUpdatingTv.setVisibility(View.GONE);
                            // Hiding the frame here, rather than only the text, removes the whole
                            // overlay for an open, up-to-date chapter.
                            leftLockFl.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (listMode == 1) {
                // 隐藏锁
                leftLockIv.setVisibility(View.GONE);
                // Mode 1 never shows the lock icon; the frame is made visible first, and the
                // checks below may hide it again.
                leftLockFl.setVisibility(View.VISIBLE);
                if (subMode == 1) {
                    if (item.getLessonPlanStatus() == 1 && lessonPlanGated) {
                        leftUpdatingTv.setVisibility(View.VISIBLE);
                        leftUpdatingTv.setText("暂未开放");
                    } else {
                        if (item.getUpdating() == 1) {
                            // 暂时不上
                            leftUpdatingTv.setVisibility(View.VISIBLE);
                            leftUpdatingTv.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            leftUpdatingTv.setVisibility(View.GONE);
                            leftLockFl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // With any subMode other than 1, the overlay is hidden outright, whatever the
                    // chapter's flags.
                    leftUpdatingTv.setVisibility(View.GONE);
                    leftLockFl.setVisibility(View.GONE);
                }
            }
        } else if (holer.getItemViewType() == 0) {
            // Uses the same iconSize as the left branch, so rows at paired positions, such as 1
            // and 2, pick the same slot of their own arrays.
            Drawable bgDrawable = ResourcesCompat.getDrawable(mContext.getResources(), rightBgIcons[iconSize % rightBgIcons.length], null);
            rightBaseImage = holer.getView(R.id.study_lv_right_base_iv);
            rightTitle = holer.getView(R.id.study_lc_right_title);
            rightBgImage = holer.getView(R.id.study_lc_right_left_bg_iv);
            rightPointImage = holer.getView(R.id.study_lc_right_left_icon_iv);
            rightLearnImage = holer.getView(R.id.study_lc_right_learn_this_iv);
            rightSectionBtn = holer.getView(R.id.study_lc_right_section_btn);
            rightProgress = holer.getView(R.id.study_right_progress);
            rightSectionText = holer.getView(R.id.study_lc_right_section_tv);
            // 赋值渲染图片
            rightBgImage.setImageDrawable(bgDrawable);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_math_base_icon, rightBaseImage);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_math_right_point_icon, rightPointImage);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_math_learn_this_icon, rightLearnImage);
            if (holer.getAdapterPosition() == 0) {
                rightTitle.setTag("sticky");
                rightTitle.setVisibility(View.VISIBLE);
                rightTitle.setText(item.getUnitName());
            } else {
                // Same heading rule as the left branch: hidden when the previous item's unit name
                // matches this one.
                String lastTitle = getData().get(holer.getAdapterPosition() - 1).getUnitName();
                if (lastTitle.equals(item.getUnitName())) {
                    rightTitle.setTag(null);
                    rightTitle.setVisibility(View.GONE);
                } else {
                    rightTitle.setTag("sticky");
                    rightTitle.setVisibility(View.VISIBLE);
                    rightTitle.setText(item.getUnitName());
                }
            }
            holer.addOnClickListener(R.id.rl_right_study);
            rightSectionText.setText(item.getChapterName());
            rightProgress.setGradientColors(mContext.getResources().getColor(R.color.color_13D3A2),
                    mContext.getResources().getColor(R.color.color_179262));

            // Same cap at 1 as the left branch before scaling to a percentage.
            if (item.getFinshRate() > 1) {
                rightProgressValue = 1;
            } else {
                rightProgressValue = item.getFinshRate();
            }

            rightProgress.setProgress(rightProgressValue * 100);
            rightProgress.setCustomCorner(true, (int) mContext.getResources().getDimension(R.dimen.dp_30));
            ImageLoader.loadRoundedImageWithCorner(mContext, item.getChapterCoverImg(), R.drawable.bg_shape_33ffffff_bg_corner27, (int) mContext.getResources().getDimension(R.dimen.dp_26), rightSectionBtn);
            // 右边的锁
            ImageView rightLockIv = holer.getView(R.id.study_lc_right_lock);
            RoundFrameLayout rightLockFl = holer.getView(R.id.study_lc_right_lock_fl);
            TextView rightUpdatingTv = holer.getView(R.id.study_lc_right_updating);
            // The lock and status rules here are identical to the left branch's, applied to the
            // right layout's views.
            if (listMode == 0) {
                rightLockFl.setVisibility(View.VISIBLE);
                if (!lessonPlanGated && item.getVisitStatus() != 1) {
                    rightLockIv.setVisibility(View.VISIBLE);
                    rightUpdatingTv.setVisibility(View.GONE);
                } else {
                    rightLockIv.setVisibility(View.GONE);
                    if (item.getLessonPlanStatus() == 1 && lessonPlanGated) {
                        rightUpdatingTv.setVisibility(View.VISIBLE);
                        rightUpdatingTv.setText("暂未开放");
                    } else {
                        if (item.getUpdating() == 1) {
                            // 暂时不上
                            rightUpdatingTv.setVisibility(View.VISIBLE);
                            rightUpdatingTv.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            rightUpdatingTv.setVisibility(View.GONE);
                            rightLockFl.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (listMode == 1) {
                rightLockIv.setVisibility(View.GONE);
                rightLockFl.setVisibility(View.VISIBLE);
                if (subMode == 1) {
                    if (item.getLessonPlanStatus() == 1 && lessonPlanGated) {
                        rightUpdatingTv.setVisibility(View.VISIBLE);
                        rightUpdatingTv.setText("暂未开放");
                    } else {
                        if (item.getUpdating() == 1) {
                            // 暂时不上
                            rightUpdatingTv.setVisibility(View.VISIBLE);
                            rightUpdatingTv.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            rightUpdatingTv.setVisibility(View.GONE);
                            rightLockFl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rightUpdatingTv.setVisibility(View.GONE);
                    rightLockFl.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Holder type named in the adapter's generic signature; it adds nothing to BaseViewHolder.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }

}
