/*
 * Drives an expandable list of dubbing lines. Each parent row shows a role name, a page counter
 * and the line text, and its child rows carry the record, replay and original-voice buttons with a
 * progress bar and a countdown. The shared fields playing and playState are set through
 * setPlayState and decide which button icon a child shows on the next rebind. While waiting is
 * set, parent clicks are blocked. Clicking a parent collapses any other open parent before
 * expanding it, and re-arms the time-count flag so that the next child bound restarts its
 * countdown.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_home.bean.ToDubParentBean;

import java.util.List;

public class ToDubFgAdapter extends BaseMultiItemQuickAdapter {
    public static final int TYPE_PARENT = 0;
    public static final int TYPE_ITEM = 1;

    private boolean needInitTimeCount = true;//第一次进入界面时间计时默认
    /**
     * When true, parent clicks only show a waiting toast and do not expand or collapse.
     */
    private boolean waiting = false;
    private boolean playing = false;
    // 0啥都没有，1录音，2回放，3原声
    private int playState = 0;
    /**
     * Adapter position of the parent that is open, or -1 when none is open; it is kept so that
     * only one parent is open at a time.
     */
    private int expandedPosition = -1;

    private List<MultiItemEntity> entities;
    private View anchorView;
    private AnimationDrawable voiceAnimation;
    private SpringProgressView progressView;
    /**
     * These point at the views of the child row bound most recently, and refreshRoleButtons writes
     * through them.
     */
    private ImageView recordView, replayView, originalView;
    /**
     * Role mode 0 shows the role icon and lets refreshRoleButtons gate record and replay by the
     * stored role IDs; any other value skips that check.
     */
    private int roleType;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        this.bindItem((MBaseViewHoler) baseViewHolder, (MultiItemEntity) o);
    }

    /**
     * The item types are registered per layout, so each entity's item type must be TYPE_PARENT or
     * TYPE_ITEM to pick a layout.
     */
    public ToDubFgAdapter(List<MultiItemEntity> data, int rType) {
        super(data);
        entities = data;
        roleType = rType;
        addItemType(TYPE_PARENT, R.layout.item_todub_fg_rv_parent_layout);
        addItemType(TYPE_ITEM, R.layout.item_todub_fg_rv_item_layout);
    }

    protected void bindItem(MBaseViewHoler holer, MultiItemEntity bean) {
        switch (holer.getItemViewType()) {
            case TYPE_PARENT:
                ToDubParentBean parent = (ToDubParentBean) bean;
                // The completion badge on a parent mirrors the isComplete field of its first
                // child.
                boolean isCompleted = parent.getSubItem(0).isComplete;
                holer.setText(R.id.todub_fg_role_name, parent.getRoleName());
                // For example, page 3 of 12 renders as "3/12" followed by the sentence_text
                // string.
                holer.setText(R.id.todub_fg_page_num, parent.getPage() + "/" + parent.getTotal() + mContext.getResources().getString(R.string.sentence_text));
                String str = StringUtils.unescapeNewlines(parent.getContent());
                holer.setText(R.id.todub_fg_content_tv, str);
                holer.setVisible(R.id.todub_fg_success_flag, isCompleted);
                if (roleType == 0) {
                    holer.setVisible(R.id.todub_fg_role_icon, true);
                } else {
                    holer.setVisible(R.id.todub_fg_role_icon, false);
                }
                RoundLinearLayout rl = holer.getView(R.id.todub_fg_parent_rl);
                // While open, the parent squares its bottom corners; when collapsed, all four
                // corners get the dp_16 radius.
                if (parent.isExpanded()) {
                    rl.getDelegate().setBottomRightRadius(0);
                    rl.getDelegate().setBottomLeftRadius(0);
                    rl.getDelegate().setTopLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    rl.getDelegate().setTopRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                } else {
                    rl.getDelegate().setTopLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    rl.getDelegate().setTopRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    rl.getDelegate().setBottomLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    rl.getDelegate().setBottomRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                }
                // 点击展开或收起，同一时间只展开一个
                holer.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time and not captured at bind, because
                        // expanding or collapsing rows above this one shifts it.
                        int position = holer.getLayoutPosition();
                        if (waiting) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.to_dub_wating_text));
                        } else {
                            // Any toggle re-arms the flag, so the next child bound resets its
                            // countdown to the full length.
                            setTimeCountPending(true);
                            if (parent.isExpanded()) {
                                if (expandedPosition == position) {
                                    expandedPosition = -1;
                                }
                                ToDubFgAdapter.this.collapse(position);
                            } else {
                                // If another parent is open, it is collapsed first. When it sits
                                // above the clicked row, its child rows disappear and the code
                                // shifts the target up by one. For example, with position 2 open
                                // and position 5 clicked, the code collapses 2 and then expands 4.
                                if (expandedPosition != -1) {
                                    if (expandedPosition < position) {
                                        position--;
                                    }
                                    ToDubFgAdapter.this.collapse(expandedPosition);
                                }
                                expandedPosition = position;
                                ToDubFgAdapter.this.expand(position);
                            }
                        }
                    }
                });
                break;
            case TYPE_ITEM:
                ToDubItemBean itemBean = (ToDubItemBean) bean;
                // The icon switch and refreshRoleButtons below use these fields, so they must be
                // assigned before either runs.
                recordView = holer.getView(R.id.todub_fg_record);
                replayView = holer.getView(R.id.todub_fg_replay);
                originalView = holer.getView(R.id.todub_fg_original);
                progressView = holer.getView(R.id.todub_fg_progress);
                //設置初始嘅數值
                progressView.setMaxCount(itemBean.getLength());
                progressView.setCurrentCount(itemBean.getProgress());
                refreshRoleButtons(itemBean);
                // Only the first child bound after the flag is set has its countdown reset to its
                // length. The flag then clears, so later rebinds keep the running count.
                if (needInitTimeCount) {
                    itemBean.setTimeCountLength(itemBean.getLength());
                    needInitTimeCount = false;
                }
                // playState picks which button changes and playing picks its active or idle icon.
                // With state 0 no branch matches, and the icons stay as refreshRoleButtons left
                // them.
                if (playing && (playState == 1)) {
                    recordView.setImageResource(R.drawable.home_recording_voice1);
                } else if (!playing && (playState == 1)) {
                    recordView.setImageResource(R.drawable.home_record_voice);
                    refreshRoleButtons(itemBean);
                } else if (playing && (playState == 2)) {
                    replayView.setImageResource(R.drawable.home_replay_yellow);
                    refreshRoleButtons(itemBean);
                } else if (!playing && (playState == 2)) {
                    replayView.setImageResource(R.drawable.home_replay_yellow_pause);
                } else if (playing && (playState == 3)) {
                    originalView.setImageResource(R.drawable.home_original_voice1);
                } else if (!playing && (playState == 3)) {
                    originalView.setImageResource(R.drawable.home_original_voice3);
                }
                holer.setText(R.id.todub_fg_time_tv, itemBean.getTimeCountLength() + "s");
                holer.setVisible(R.id.todub_fg_success_tv, itemBean.isComplete());
                // These register the three buttons for the adapter's item-child click callback;
                // this adapter does not handle the taps itself.
                holer.addOnClickListener(R.id.todub_fg_original);
                holer.addOnClickListener(R.id.todub_fg_record);
                holer.addOnClickListener(R.id.todub_fg_replay);
                break;
        }
    }

    /**
     * In role mode 0, this splits the comma-separated IDs stored under "roleId" and walks them in
     * order. Each non-matching ID greys out and disables record and replay, and the first ID equal
     * to the child's dub video role enables both and returns. As a result, a match anywhere wins,
     * and no match leaves both disabled. For example, stored "4,7" with role 7 greys the buttons
     * on 4 and then enables them on 7. Other role modes leave the buttons untouched.
     */
    private void refreshRoleButtons(ToDubItemBean itemBean) {
        if (roleType == 0) {
            String roleIds = new SpHelper(mContext, "zjx_data").getString("roleId");
            String[] msg = roleIds.split(",");
            for (int i = 0; i < msg.length; i++) {
                if (Integer.parseInt(msg[i]) == itemBean.getDubVideoRoleId()) {
                    ImageLoader.loadResourceOriginalSize(R.drawable.home_record_voice, recordView);
                    ImageLoader.loadResourceOriginalSize(R.drawable.home_replay_yellow, replayView);
                    recordView.setEnabled(true);
                    replayView.setEnabled(true);
                    return;
                } else {
                    ImageLoader.loadResourceOriginalSize(R.drawable.home_record_voice_gray_icon, recordView);
                    ImageLoader.loadResourceOriginalSize(R.drawable.home_replay_yellow_gray_icon, replayView);
                    replayView.setEnabled(false);
                    recordView.setEnabled(false);
                }
            }
        }
    }

    public boolean isWaiting() {
        return waiting;
    }

    /**
     * 状态改变时主动需要显示等待提示
     */
    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
        // This forces a full rebind so that visible rows pick up the new flag.
        notifyDataSetChanged();
    }

    //获取是否处于播放环节
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 设置播放的状态
     *
     * @param playing    是否在播放
     * @param playState1 播放状态
     */
    public void setPlayState(boolean playing, int playState1) {
        // This forces a full rebind, so every visible child re-runs the icon switch with the new
        // pair of values.
        this.playing = playing;
        this.playState = playState1;
        notifyDataSetChanged();
    }

    //是否处于正在进行时间重新计时状态
    public boolean isTimeCountPending() {
        return needInitTimeCount;
    }

    // 设置下次绑定时是否重新初始化计时
    public void setTimeCountPending(boolean needInitTimeCount) {
        // Parent clicks set this to true, which makes the next child bind reset its countdown.
        this.needInitTimeCount = needInitTimeCount;
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
