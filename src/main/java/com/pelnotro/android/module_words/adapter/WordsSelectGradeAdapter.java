/*
 * Shows grades as expandable parent rows with their units as child rows, and the click handler
 * keeps at most one grade open, like an accordion. bindItem styles each row by its view type. A
 * parent click calls the base adapter's collapse or expand, and selectedPosition records which
 * parent is open so that opening another grade first closes the old one. Child rows find their
 * owning parent with getParentPosition to decide whether they end the group and need rounded
 * bottom corners. Row views are held in shared fields that each bind overwrites, so they only
 * refer to the row bound last.
 */
package com.pelnotro.android.module_words.adapter;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.lib_common.widget.progress.HalfRingProgress;
import com.pelnotro.android.module_words.R;
import com.pelnotro.android.module_words.bean.WordsSelectGradeChildBean;
import com.pelnotro.android.module_words.bean.WordsSelectGradeParentBean;

import java.util.List;

public class WordsSelectGradeAdapter extends BaseMultiItemQuickAdapter {

    /**
     * View types that each item's getItemType must return; the constructor maps them to the parent
     * and child row layouts.
     */
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_CHILD = 1;

    /**
     * Scratch references set during each bind and overwritten by the next one, not tied to any
     * single row.
     */
    private RoundConstraintLayout parentLayout;
    private RoundConstraintLayout childLayout;

    private ImageView parentImg;
    private ImageView parentArrow;

    private HalfRingProgress progressRing;

    private static final String TAG = "WordsSelectGradeAdapter";

    /**
     * Adapter position of the currently expanded parent, or -1 when none is open; kept in step by
     * the parent click handler and by setSelectedPosition.
     */
    private int selectedPosition = -1;

    public WordsSelectGradeAdapter(List data) {
        super(data);
        addItemType(TYPE_PARENT, R.layout.item_words_select_grade_parent);
        addItemType(TYPE_CHILD, R.layout.item_words_select_grade_child);
    }

    @SuppressLint("SetTextI18n")
    /** Rows are made as MBaseViewHolder, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHolder(view);
    }

    /**
     * Both casts rely on createBaseViewHolder building every row and on the list holding only
     * MultiItemEntity items.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindItem((MBaseViewHolder) holder, (MultiItemEntity) item);
    }

    @SuppressLint("SetTextI18n")
    protected void bindItem(MBaseViewHolder holder, MultiItemEntity multiItemEntity) {
        if (holder.getItemViewType() == TYPE_PARENT) {
            WordsSelectGradeParentBean parentBean = (WordsSelectGradeParentBean) multiItemEntity;
            parentLayout = holder.getView(R.id.words_select_grade_parent_rcl);
            parentImg = holder.getView(R.id.words_select_grade_parent_img);
            parentArrow = holder.getView(R.id.words_select_grade_parent_down_up);
            ImageLoader.loadRoundedImageWithCorner(mContext, parentBean.getCoverImg(),
                    R.drawable.spoken_no_grade_icon, mContext.getResources().getDimensionPixelOffset(R.dimen.dp_4), parentImg);
            holder.setText(R.id.words_select_grade_parent_grade, parentBean.getGradeName());
            // Shows a no-units label when the count is 0, otherwise the count with a units suffix,
            // e.g. 3 becomes 3个单元.
            holder.setText(R.id.words_select_grade_parent_unit, parentBean.getUnitNum() == 0 ? "暂无单元" : parentBean.getUnitNum() + "个单元");
            // An open grade gets square bottom corners and a tinted background so it joins the
            // child rows below it; a closed one is rounded on all four corners on white, and the
            // arrow icon flips to match.
            if (parentBean.isExpanded()) {
                ImageLoader.loadResourceOriginalSize(R.drawable.words_grade_select_collapse_icon, parentArrow);
                parentLayout.getDelegate().setTopLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                parentLayout.getDelegate().setTopRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                parentLayout.getDelegate().setBottomLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                parentLayout.getDelegate().setBottomRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                parentLayout.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_33F5BE42));
            } else {
                parentLayout.getDelegate().setTopLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                parentLayout.getDelegate().setTopRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                parentLayout.getDelegate().setBottomLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                parentLayout.getDelegate().setBottomRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                ImageLoader.loadResourceOriginalSize(R.drawable.words_grade_select_expand_icon, parentArrow);
                parentLayout.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));
            }

            // The listener is replaced on every bind and reads the position at click time, because
            // expanding and collapsing shift the rows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 记录下当前的position
                    int position = holder.getLayoutPosition();
                    Log.d(TAG, "parent:" + position);
                    WordsSelectGradeParentBean clickedBean = (WordsSelectGradeParentBean) getData().get(position);
                    if (parentBean.isExpanded()) {
                        collapse(position);
                        // Clearing the record means the next expand will not try to collapse a
                        // group that is already closed.
                        if (selectedPosition == position) {
                            selectedPosition = -1;
                        }

                    } else {
                        // Example: the grade at 0 is open with 3 units on rows 1 to 3 and the
                        // grade at 4 is clicked; 0 < 4 so position becomes 4 - 3 = 1, collapse(0)
                        // removes rows 1 to 3, and the clicked grade, now at 1, is expanded and
                        // recorded.
                        if (selectedPosition != -1) {
                            // 已展开项在当前点击项之前时，需减去其子项数量来矫正位置
                            if (selectedPosition < position) {
                                position = position - ((WordsSelectGradeParentBean) getData()
                                        .get(selectedPosition)).getSubItems().size();
                            }
                            // An open group below the clicked one does not shift it, so the
                            // position is kept; collapsing comes before expand so that only one
                            // group ends up open.
                            collapse(selectedPosition);
                        }
                        selectedPosition = position;
                        expand(position);
                    }
                }
            });

        } else if (holder.getItemViewType() == TYPE_CHILD) {
            WordsSelectGradeChildBean childBean = (WordsSelectGradeChildBean) multiItemEntity;
            // isShowEmpty swaps the unit card for the empty placeholder; setGone shows a view when
            // its flag is true and hides it otherwise.
            if(childBean.isShowEmpty()){
                holder.setGone(R.id.words_select_grade_child_rcl,false);
                holder.setGone(R.id.words_select_grade_child_rcl_em,true);
            }else{
                holder.setGone(R.id.words_select_grade_child_rcl,true);
                holder.setGone(R.id.words_select_grade_child_rcl_em,false);
                childLayout = holder.getView(R.id.words_select_grade_child_rcl);
                progressRing = holder.getView(R.id.words_select_grade_child_progress);
                // The rate arrives as a string; if it fails to parse, the ring still shows 0 but
                // no background color is chosen for it.
                double learningRate = 0;
                try {
                    learningRate = Double.parseDouble(childBean.getLearningRate());
                    // A rate of exactly 0 gets a grey ring background, and any other value gets a
                    // tinted one.
                    if(learningRate == 0){
                        progressRing.setRingBackground(mContext.getResources()
                                .getColor(R.color.color_FFE8E8E8));
                    }else{
                        progressRing.setRingBackground(mContext.getResources()
                                .getColor(R.color.color_4DF5BE42));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                progressRing.setProgressAndText((float)learningRate);
                holder.setText(R.id.words_select_grade_child_unit, childBean.getUnitName());
                // Shows a no-words label when the count is 0, otherwise a word-count label.
                holder.setText(R.id.words_select_grade_child_words_count, childBean.getEnglishWordNum() == 0 ? "暂无单词" : "单词数：" + childBean.getEnglishWordNum() + "个");
                // The learning badge is shown only when getLearning() equals 1.
                holder.setVisible(R.id.words_select_grade_child_learning, childBean.getLearning() == 1);

                // 设置每一组的背景
                if (mData != null) {
                    int pos = getParentPosition(holder.getAdapterPosition());

                    WordsSelectGradeParentBean parentBean = (WordsSelectGradeParentBean) getData().get(pos);
                    // A child is last in its group when its position equals the parent's position
                    // plus the group size; e.g. a grade at 3 with 4 units covers rows 4 to 7, so
                    // row 7 gets rounded bottom corners and no divider line, while rows 4 to 6
                    // stay square.
                    if (holder.getAdapterPosition() == pos + parentBean.getSubItems().size()) {
                        holder.setVisible(R.id.words_select_grade_child_line, false);
                        childLayout.getDelegate().setTopLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                        childLayout.getDelegate().setTopRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                        childLayout.getDelegate().setBottomLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                        childLayout.getDelegate().setBottomRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10));
                    } else {
                        childLayout.getDelegate().setTopLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                        childLayout.getDelegate().setTopRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                        childLayout.getDelegate().setBottomLeftRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                        childLayout.getDelegate().setBottomRightRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_0));
                    }
                }
            }

            // Taps on the unit card go to the adapter's child click listener rather than to a
            // handler here.
            holder.addOnClickListener(R.id.words_select_grade_child_rcl);
        }
    }

    /**
     * Lets the host record a group it expanded itself, so that the next parent click collapses
     * that group first.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Walks backward from position to the nearest earlier expandable item; for an expandable item,
     * the match must also have a lower getLevel. Returns -1 when no such item lies above, e.g. a
     * unit at 5 under a grade at 2, with units at 3 and 4, returns 2.
     */
    public int getParentPosition(int position) {
        List<MultiItemEntity> data = getData();
        MultiItemEntity entity = (MultiItemEntity) getItem(position);
        int i;
        if (isExpandable(entity)) {
            IExpandable iExpandable = (IExpandable) entity;
            for (i = position - 1; i >= 0; i--) {
                MultiItemEntity entity1 = data.get(i);
                if (isExpandable(entity1)) {
                    if (iExpandable.getLevel() > ((IExpandable) entity1).getLevel()) {
                        return i;
                    }
                }
            }
        } else {
            for (i = position - 1; i >= 0; i--) {
                MultiItemEntity entity2 = data.get(i);
                if (isExpandable(entity2)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Holder type that createBaseViewHolder builds and bindItem expects.
     */
    public static class MBaseViewHolder extends BaseViewHolder {

        public MBaseViewHolder(View view) {
            super(view);
        }
    }


}
