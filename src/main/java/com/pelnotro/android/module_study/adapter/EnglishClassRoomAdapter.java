/*
 * Lays out a course's chapters as a zigzag list. Items with view type 1 use the left-text layout
 * and items with type 0 use the right-text layout, and each bind fills in the chapter name, cover,
 * progress bar and background art. A unit title appears above a chapter only where its unit name
 * differs from the previous item's, and each shown title is tagged "sticky". An overlay then shows
 * a lock or a status label, chosen from pageType, isPreview and displayMode (fixed at
 * construction) together with the chapter's own status fields. For pageType 0 and 1, every path
 * sets visibility both ways, so a recycled row never keeps an earlier chapter's overlay.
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

public class EnglishClassRoomAdapter extends BaseMultiItemQuickAdapter<ChapterListBean, EnglishClassRoomAdapter.MBaseViewHoler> {

    /**
     * Hold the views of the most recently bound left-text row. Every bind overwrites them, so they
     * are not tied to any one position.
     */
    private ImageView leftBaseView, leftBgView, leftPointView, leftSectionBtn, leftLearnView;
    private RoundTextView leftTitleView;
    private TextView leftSectionText;
    /**
     * Right-text counterparts of the left fields, also overwritten on every bind of a type 0 row.
     */
    private ImageView rightBaseView, rightBgView, rightPointView, rightSectionBtn, rightLearnView;
    private RoundTextView rightTitleView;
    private TextView rightSectionText;
    private SquareView leftProgressView, rightProgressView;
    /**
     * Finish rates capped at 1 before they are scaled to a percentage for the progress views.
     */
    private double leftProgress, rightProgress;


    /**
     * Three backgrounds per side, cycled by pairs of positions. Type 1 rows draw from rightBgIcons
     * and type 0 rows from leftBgIcons.
     */
    private int[] leftBgIcons = new int[]{R.drawable.study_english_bg1_icon,
            R.drawable.study_english_bg3_icon, R.drawable.study_english_bg5_icon};
    private int[] rightBgIcons = new int[]{R.drawable.study_english_bg2_icon,
            R.drawable.study_english_bg4_icon, R.drawable.study_english_bg6_icon};

    /**
     * 0 shows a lock on chapters that cannot be visited outside preview. 1 never shows a lock, and
     * shows status labels only when displayMode is 1.
     */
    private int pageType;
    /**
     * Custom label for chapters that are being updated. When it is empty, the default label "更新中"
     * is shown instead.
     */
    private String updatingText;
    private boolean isPreview;
    private int displayMode;

    @Override
    protected void convert(MBaseViewHoler baseViewHolder, ChapterListBean o) {
        bindChapterItem(baseViewHolder, o);

    }

    /**
     * Type 1 maps to the left-text layout and type 0 to the right-text layout, and the item type
     * each ChapterListBean reports picks between them.
     */
    public EnglishClassRoomAdapter(List<ChapterListBean> data, int pageType, String updatingText, boolean isPreview, int displayMode) {
        super(data);
        this.pageType = pageType;
        this.updatingText = updatingText;
        this.isPreview = isPreview;
        this.displayMode = displayMode;
        addItemType(1, R.layout.item_class_room_left_text);
        addItemType(0, R.layout.item_class_room_right_text);
    }

    protected void bindChapterItem(MBaseViewHoler holder, final ChapterListBean childrenListBean) {
        // Groups positions in pairs for the background cycle. Position 0 gives 0, positions 1 and
        // 2 give 1, positions 3 and 4 give 2, and position 5 gives 3, which the modulo by 3 wraps
        // to index 0.
        int maxCount = (holder.getAdapterPosition() + 1) / 2;
        if (holder.getItemViewType() == 1) {
            int curPageNumber = maxCount % rightBgIcons.length;
            Drawable bgDrawable = ResourcesCompat.getDrawable(mContext.getResources(), rightBgIcons[curPageNumber], null);
            //左边吧  初始化左边值
            leftBaseView = holder.getView(R.id.study_lc_left_base_iv);
            leftTitleView = holder.getView(R.id.study_lc_left_title);
            leftBgView = holder.getView(R.id.study_lc_left_right_bg_iv);
            leftPointView = holder.getView(R.id.study_lc_left_right_icon_iv);
            leftSectionText = holder.getView(R.id.study_lc_left_section_tv);
            leftLearnView = holder.getView(R.id.study_lc_left_learn_this_iv);
            leftSectionBtn = holder.getView(R.id.study_lc_left_section_btn);
            leftProgressView = holder.getView(R.id.study_left_progress);
            leftBgView.setImageDrawable(bgDrawable);
            // Set on every bind, because the section text sits over the background image.
            leftSectionText.setTextColor(mContext.getResources().getColor(R.color.white));
            //固定icon 加载
            ImageLoader.loadResourceOriginalSize(R.drawable.study_english_base_icon, leftBaseView);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_english_left_point_icon, leftPointView);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_english_learn_this_icon, leftLearnView);
            //数据处理
            if (holder.getAdapterPosition() == 0) {
                leftTitleView.setTag("sticky");
                leftTitleView.setVisibility(View.VISIBLE);
                leftTitleView.setText(childrenListBean.getUnitName());
            } else {
                // Compares with the previous item in the data list rather than its view, so the
                // result does not depend on which rows are on screen.
                ChapterListBean previous = getData().get(holder.getAdapterPosition() - 1);
                String pListBean = previous.getUnitName();
                if (pListBean.equals(childrenListBean.getUnitName())) {
                    // Clearing the tag matters as much as hiding the title: a recycled view would
                    // otherwise still be marked "sticky".
                    leftTitleView.setTag(null);
                    leftTitleView.setVisibility(View.GONE);
                } else {
                    leftTitleView.setTag("sticky");
                    leftTitleView.setVisibility(View.VISIBLE);
                    leftTitleView.setText(childrenListBean.getUnitName());
                }
            }
            // The whole row area is the click target, reported as a child click by this id.
            holder.addOnClickListener(R.id.rl_left_study);
            leftSectionText.setText(childrenListBean.getChapterName());
            leftProgressView.setGradientColors(mContext.getResources().getColor(R.color.color_5BCCFF), mContext.getResources().getColor(R.color.color_0087C1));
            // Caps rates above 1, so 1.3 draws a full bar at 100 while 0.45 draws 45.
            if (childrenListBean.getFinshRate() > 1) {
                leftProgress = 1;
            } else {
                leftProgress = childrenListBean.getFinshRate();
            }
            leftProgressView.setProgress(leftProgress * 100);
            leftProgressView.setCustomCorner(true, (int) mContext.getResources().getDimension(R.dimen.dp_30));
            // Loads the chapter cover with rounded corners, using the translucent rounded shape as
            // its placeholder.
            ImageLoader.loadRoundedImageWithCorner(mContext, childrenListBean.getChapterCoverImg(), R.drawable.bg_shape_33ffffff_bg_corner27, (int) mContext.getResources().getDimension(R.dimen.dp_26), leftSectionBtn);
            //左边控制逻辑
            ImageView leftLock = holder.getView(R.id.study_lc_left_lock);
            RoundFrameLayout leftLockFl = holder.getView(R.id.study_lc_left_lock_fl);
            TextView leftUpdating = holder.getView(R.id.study_lc_left_updating);
            // The overlay starts visible and is hidden only where neither the lock nor a label
            // applies.
            if (pageType == 0) {
                leftLockFl.setVisibility(View.VISIBLE);
                //判断visitStatus是否锁定
                if (!isPreview && childrenListBean.getVisitStatus() != 1) {
                    leftLock.setVisibility(View.VISIBLE);
                    leftUpdating.setVisibility(View.GONE);
                } else {
                    leftLock.setVisibility(View.GONE);
                    // A chapter with lessonPlanStatus 1 shows the "暂未开放" label only in preview,
                    // and that label takes precedence over the updating label.
                    if (childrenListBean.getLessonPlanStatus() == 1 && isPreview) {
                        leftUpdating.setVisibility(View.VISIBLE);
                        leftUpdating.setText("暂未开放");
                    } else {
                        // An updating flag of 1 shows the updating label. Otherwise no label
                        // applies, and the whole overlay container is hidden with it.
                        if (childrenListBean.getUpdating() == 1) {
                            leftUpdating.setVisibility(View.VISIBLE);
                            leftUpdating.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            leftUpdating.setVisibility(View.GONE);
                            leftLockFl.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (pageType == 1) {
                leftLockFl.setVisibility(View.VISIBLE);
                leftLock.setVisibility(View.GONE);
                // With any displayMode other than 1, the overlay is hidden whatever the chapter's
                // status.
                if (displayMode == 1) {
                    if (childrenListBean.getLessonPlanStatus() == 1 && isPreview) {
                        leftUpdating.setVisibility(View.VISIBLE);
                        leftUpdating.setText("暂未开放");
                    } else {
                        if (childrenListBean.getUpdating() == 1) {
                            leftUpdating.setVisibility(View.VISIBLE);
                            leftUpdating.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            leftUpdating.setVisibility(View.GONE);
                            leftLockFl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    leftUpdating.setVisibility(View.GONE);
                    leftLockFl.setVisibility(View.GONE);
                }
            }
        } else if (holder.getItemViewType() == 0) {
            int curPageNumber = maxCount % leftBgIcons.length;
            Drawable bgDrawable = ResourcesCompat.getDrawable(mContext.getResources(), leftBgIcons[curPageNumber], null);
            //右边  初始化值
            rightBaseView = holder.getView(R.id.study_lv_right_base_iv);
            rightTitleView = holder.getView(R.id.study_lc_right_title);
            rightBgView = holder.getView(R.id.study_lc_right_left_bg_iv);
            rightPointView = holder.getView(R.id.study_lc_right_left_icon_iv);
            rightLearnView = holder.getView(R.id.study_lc_right_learn_this_iv);
            rightSectionBtn = holder.getView(R.id.study_lc_right_section_btn);
            rightProgressView = holder.getView(R.id.study_right_progress);
            rightSectionText = holder.getView(R.id.study_lc_right_section_tv);
            rightSectionText.setTextColor(mContext.getResources().getColor(R.color.white));
            rightBgView.setImageDrawable(bgDrawable);
            //固定icon 加载
            ImageLoader.loadResourceOriginalSize(R.drawable.study_english_base_icon, rightBaseView);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_english_right_point_icon, rightPointView);
            ImageLoader.loadResourceOriginalSize(R.drawable.study_english_learn_this_icon, rightLearnView);
            //数据处理
            if (holder.getAdapterPosition() == 0) {
                rightTitleView.setTag("sticky");
                rightTitleView.setVisibility(View.VISIBLE);
                rightTitleView.setText(childrenListBean.getUnitName());
            } else {
                ChapterListBean previous = getData().get(holder.getAdapterPosition() - 1);
                String pListBean = previous.getUnitName();
                if (pListBean.equals(childrenListBean.getUnitName())) {
                    rightTitleView.setTag(null);
                    rightTitleView.setVisibility(View.GONE);
                } else {
                    rightTitleView.setTag("sticky");
                    rightTitleView.setVisibility(View.VISIBLE);
                    rightTitleView.setText(childrenListBean.getUnitName());
                }
            }
            // Right rows report their clicks under their own id, so the handler can tell the two
            // layouts apart.
            holder.addOnClickListener(R.id.rl_right_study);
            rightSectionText.setText(childrenListBean.getChapterName());
            rightProgressView.setGradientColors(mContext.getResources().getColor(R.color.color_5BCCFF), mContext.getResources().getColor(R.color.color_0087C1));
            // Same cap as on the left: rates above 1 draw a full bar.
            if (childrenListBean.getFinshRate() > 1) {
                rightProgress = 1;
            } else {
                rightProgress = childrenListBean.getFinshRate();
            }
            rightProgressView.setProgress(rightProgress * 100);
            rightProgressView.setCustomCorner(true, (int) mContext.getResources().getDimension(R.dimen.dp_30));
            ImageLoader.loadRoundedImageWithCorner(mContext, childrenListBean.getChapterCoverImg(), R.drawable.bg_shape_33ffffff_bg_corner27, (int) mContext.getResources().getDimension(R.dimen.dp_26), rightSectionBtn);
            //右边控制逻辑
            ImageView rightLock = holder.getView(R.id.study_lc_right_lock);
            RoundFrameLayout rightLockFl = holder.getView(R.id.study_lc_right_lock_fl);
            TextView rightUpdating = holder.getView(R.id.study_lc_right_updating);
            // Same lock and label rules as the left branch, applied to the right-side overlay
            // views.
            if (pageType == 0) {
                rightLockFl.setVisibility(View.VISIBLE);
                //判断visitStatus是否锁定
                if (!isPreview && childrenListBean.getVisitStatus() != 1) {
                    rightLock.setVisibility(View.VISIBLE);
                    rightUpdating.setVisibility(View.GONE);
                } else {
                    rightLock.setVisibility(View.GONE);
                    if (childrenListBean.getLessonPlanStatus() == 1 && isPreview) {
                        rightUpdating.setVisibility(View.VISIBLE);
                        rightUpdating.setText("暂未开放");
                    } else {
                        if (childrenListBean.getUpdating() == 1) {
                            rightUpdating.setVisibility(View.VISIBLE);
                            rightUpdating.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            rightUpdating.setVisibility(View.GONE);
                            rightLockFl.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (pageType == 1) {
                // As on the left, pageType 1 never shows the lock and leaves labels to
                // displayMode.
                rightLockFl.setVisibility(View.VISIBLE);
                rightLock.setVisibility(View.GONE);
                if (displayMode == 1) {
                    if (childrenListBean.getLessonPlanStatus() == 1 && isPreview) {
                        rightUpdating.setVisibility(View.VISIBLE);
                        rightUpdating.setText("暂未开放");
                    } else {
                        if (childrenListBean.getUpdating() == 1) {
                            rightUpdating.setVisibility(View.VISIBLE);
                            rightUpdating.setText(StringUtils2.isEmpty(updatingText) ? "更新中" : updatingText);
                        } else {
                            rightUpdating.setVisibility(View.GONE);
                            rightLockFl.setVisibility(View.GONE);
                        }
                    }
                } else {
                    rightUpdating.setVisibility(View.GONE);
                    rightLockFl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Plain holder subclass, used as the holder type parameter of this adapter.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
