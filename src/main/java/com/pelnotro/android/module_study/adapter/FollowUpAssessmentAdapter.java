/*
 * Renders an expandable list of dubbing lines. Each parent row shows a role, its page count and
 * the line text, and expanding it reveals a child row with record, replay and original-audio
 * buttons, a progress bar and a countdown. Parent taps keep at most one parent expanded by
 * tracking expandedPosition, unless setWaiting(true) has blocked toggling. The host pushes
 * playback state through setPlayState, which redraws every row so the child row can swap its
 * button icons, and setInitPending makes the next child bind reset its countdown to the line's
 * full length. Child button taps are only registered here and reach whatever item-child click
 * listener the host sets.
 */
package com.pelnotro.android.module_study.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_study.R;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_study.bean.ToDubParentBean;

import java.util.List;

public class FollowUpAssessmentAdapter extends BaseMultiItemQuickAdapter {

    private List<MultiItemEntity> items;

    /**
     * View type of a header row; the constructor maps it to the parent layout and bindItem handles
     * it in its TYPE_PARENT branch.
     */
    public static final int TYPE_PARENT = 0;

    public static final int TYPE_ITEM = 1;

    /**
     * Adapter position of the currently expanded parent, or -1 when none is expanded; only the
     * parent click handler changes it.
     */
    private int expandedPosition = -1;

    /**
     * When true, parent taps show a waiting toast instead of expanding or collapsing.
     */
    private boolean waiting = false;

    /**
     * One-shot flag: the first child bind after it is set copies the line length into the bean's
     * countdown and then clears it, so later rebinds keep the running countdown.
     */
    private boolean initPending = true;

    /**
     * Together with playMode, this picks which child button shows its active or idle icon: 1 is
     * record, 2 replay and 3 original audio, and any other value leaves all three icons as they
     * are.
     */
    private boolean playing = false;

    private int playMode;

    /**
     * Views of the child row bound most recently; each child bind overwrites them.
     */
    private ImageView recordImage;

    private ImageView replayImage;

    private ImageView originalImage;

    private SpringProgressView progressView;

    private AnimationDrawable animationDrawable;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast requires the base adapter to have created an MBaseViewHolder; any other holder
        // type throws ClassCastException here.
        bindItem((MBaseViewHolder) helper, (MultiItemEntity) item);
    }

    public static class MBaseViewHolder extends BaseViewHolder {
        public MBaseViewHolder(View view) {
            super(view);
        }
    }

    private View view;

    private SpannableStringBuilder contentBuilder;

    private TextView contentText;

    /**
     * Item type TYPE_PARENT inflates the parent layout and TYPE_ITEM the child layout, so every
     * entity must report one of these two types.
     */
    public FollowUpAssessmentAdapter(List items) {
        super(items);
        this.items = items;
        addItemType(TYPE_PARENT, R.layout.item_study_rv_parent_layout);
        addItemType(TYPE_ITEM, R.layout.item_study_rv_item_layout);
    }

    protected void bindItem(final MBaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_PARENT:
                contentBuilder = new SpannableStringBuilder();

                final ToDubParentBean parent = (ToDubParentBean) item;
                // The parent's complete state is read from its first sub item, so a parent must
                // hold at least one sub item when it is bound.
                final ToDubItemBean subBean = parent.getSubItem(0);
                final boolean isComplete = subBean.isComplete;
                holder.setText(R.id.study_role_name, parent.getRoleName());
                // Shown as page over total with a sentence suffix; for example, page 3 of 10 gives
                // "3/10句".
                holder.setText(R.id.study_page_num, parent.getPage() + "/" + parent.getTotal() + "句");
                // A finished line shows the parent's stored builder; otherwise a fresh builder
                // holds the content after StringUtils.unescapeNewlines.
                if (isComplete) { //已经对完
                    contentBuilder = parent.getBuilder();
                } else {
                    String content = StringUtils.unescapeNewlines(parent.getContent());
                    contentBuilder.append(content);

                }
                contentText = holder.getView(R.id.study_content_tv);
                contentText.setText(contentBuilder);
                holder.setVisible(R.id.study_success_flag, isComplete);

                final RoundLinearLayout view = holder.getView(R.id.study_parent_rl);


                // An expanded parent squares its bottom corners so it joins the child row below
                // it; a collapsed parent rounds all four corners by dp_16.
                if (parent.isExpanded()) {
                    view.getDelegate().setBottomRightRadius(0);
                    view.getDelegate().setBottomLeftRadius(0);

                    view.getDelegate().setTopLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    view.getDelegate().setTopRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));

                } else {
                    view.getDelegate().setTopLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    view.getDelegate().setTopRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    view.getDelegate().setBottomLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    view.getDelegate().setBottomRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                }

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Read at tap time rather than bind time, because rows above may have been
                        // inserted or removed since this row was bound.
                        int pos = holder.getLayoutPosition();
                        if (waiting) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.to_dub_wating_text));
                        } else {
                            // Arms the countdown reset for whichever child row is bound next.
                            setInitPending(true);
                            if (parent.isExpanded()) {
                                if (expandedPosition == pos) {
                                    expandedPosition = -1;
                                }
                                collapse(pos);
                            } else {
                                if (expandedPosition != -1) {
                                    // Collapsing a parent above the clicked one removes its child
                                    // row and shifts the clicked row up by one. For example, with
                                    // parent 1 expanded and its child at 2, tapping the parent at
                                    // 4 collapses 1 and then expands position 3; this relies on
                                    // each parent having exactly one child row.
                                    if (expandedPosition < pos) {
                                        pos = pos - 1;
                                    }
                                    collapse(expandedPosition);
                                }
                                expandedPosition = pos;
                                expand(pos);
                            }
                        }


                    }
                });

                break;
            case TYPE_ITEM:
                final ToDubItemBean bean = (ToDubItemBean) item;

                recordImage = holder.getView(R.id.study_record);
                replayImage = holder.getView(R.id.study_replay);
                originalImage = holder.getView(R.id.study_original);

                progressView = holder.getView(R.id.study_progress);
                // The bar's maximum is the line length, and its fill is the bean's progress.
                progressView.setMaxCount(bean.getLength());
                progressView.setCurrentCount(bean.getProgress());

                if (initPending) {
                    bean.setTimeCountLength(bean.getLength());
                    initPending = false;
                }

                // Only the icon of the button named by playMode changes: it shows the active image
                // while playing and the idle image once stopped.
                if (playing && playMode == 1) {
                    recordImage.setImageResource(R.drawable.home_recording_voice1);
                }
                if (!playing && playMode == 1) {
                    recordImage.setImageResource(R.drawable.home_record_voice);
                }

                if (playing && playMode == 2) {
                    replayImage.setImageResource(R.drawable.home_replay_yellow);
                }
                if (!playing && playMode == 2) {
                    replayImage.setImageResource(R.drawable.home_replay_yellow_pause);
                }

                if (playing && playMode == 3) {
                    originalImage.setImageResource(R.drawable.home_original_voice1);
                }
                if (!playing && playMode == 3) {
                    originalImage.setImageResource(R.drawable.home_original_voice3);
                }


                holder.setText(R.id.study_time_tv, bean.getTimeCountLength() + "s");
                holder.setVisible(R.id.study_success_tv, bean.isComplete());
                // Registers the three buttons as child views so their taps go to the adapter's
                // item-child click listener instead of the row's click.
                holder.addOnClickListener(R.id.study_record);
                holder.addOnClickListener(R.id.study_replay);
                holder.addOnClickListener(R.id.study_original);

                break;
            default:
                break;
        }
    }

    /**
     * Returns the adapter so calls can be chained; the parameter is stored as the waiting flag.
     */
    public FollowUpAssessmentAdapter setWaiting(boolean replaying) {
        this.waiting = replaying;
        return this;
    }

    public void setInitPending(boolean initPending) {
        this.initPending = initPending;
    }

    /**
     * Redraws every row, not only the child row, so each visible child rebinds with the new icon
     * state.
     */
    public void setPlayState(boolean playing, int playMode) {
        this.playing = playing;
        this.playMode = playMode;
        notifyDataSetChanged();
    }

}
