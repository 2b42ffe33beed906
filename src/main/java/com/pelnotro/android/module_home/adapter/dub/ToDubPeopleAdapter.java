/*
 * Drives the expandable dubbing list with animated child controls: a GIF replay icon, frame
 * animations for the original voice and a recording wave, a progress bar scaled by
 * MAX_PROGRESS_SCALE, and a two-decimal countdown. The recording flag and playState are set by
 * setPlayState and select which animation starts or stops on the next full rebind. Every bind
 * passes through updateProgress, which runs the normal bind and then, when payloads are present,
 * rewrites only the progress bar and countdown text. Parent clicks keep a single parent open and
 * re-arm the countdown reset, unless waiting is set.
 */
package com.pelnotro.android.module_home.adapter.dub;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.module_home.R;
import com.pelnotro.android.module_home.bean.ToDubItemBean;
import com.pelnotro.android.module_home.bean.ToDubParentBean;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class ToDubPeopleAdapter extends BaseMultiItemQuickAdapter {

    public static final int TYPE_PARENT = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * The progress bar maximum is the line length times this value. For example, a length of 5
     * gives 50 steps, so getProgress is measured on that finer scale.
     */
    public static final int MAX_PROGRESS_SCALE = 10;

    /**
     * This starts at 1, not -1, so the first click on a collapsed parent collapses position 1
     * before expanding the clicked row.
     */
    private int expandedPosition = 1;
    private boolean waiting = false;//页面等待状态
    private boolean needInitTimeCount = true;//第一次进入界面时间计时默认
    private boolean recording = false;//录制状态
    //1表示录制声音，2表示回放录音，3表示原声
    private int playState;
    /**
     * Together with the view and drawable fields below, these hold the last child row bound. The
     * state switch and updateProgress write through them.
     */
    private ImageView recordView, replayView, originalView;
    private TextView timeView, contentView;
    private SpringProgressView progressView;
    private GifDrawable replayDrawable;//pl.droidsonroids.gif:android-gif-drawable 动画
    private AnimationDrawable waveAnimation, originalAnimation;
    private ConstraintLayout waveLayout;//录制状态下的空间
    private ImageView waveView;//录制
    private int roleType;
    private boolean needsRefresh = true;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        this.bindItem((MBaseViewHolder) baseViewHolder, (MultiItemEntity) o);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int positions, @NonNull List payloads) {
        updateProgress((MBaseViewHolder) holder, positions, payloads);
    }

    public ToDubPeopleAdapter(List<MultiItemEntity> data, int mRoleType) {
        super(data);
        // The layouts are registered per type, so each entity's item type must be TYPE_PARENT or
        // TYPE_ITEM.
        addItemType(TYPE_PARENT, R.layout.item_dub_rv_parent_layout);
        addItemType(TYPE_ITEM, R.layout.item_dub_rv_item_layout);
        roleType = mRoleType;
    }

    protected void bindItem(MBaseViewHolder holder, MultiItemEntity bean) {
        switch (holder.getItemViewType()) {
            case TYPE_PARENT:
                ToDubParentBean parent = (ToDubParentBean) bean;
                // The completion badge mirrors the isComplete field of the first child.
                boolean isCompleted = parent.getSubItem(0).isComplete;
                // When StringUtils2.isEmpty reports the role name or content as empty, an empty
                // string is set in its place.
                holder.setText(R.id.dub_people_role_name, StringUtils2.isEmpty(parent.getRoleName()) ? "" : parent.getRoleName());
                // For example, page 2 of 8 renders as "2/8句".
                holder.setText(R.id.dub_people_page_num, parent.getPage() + "/" + parent.getTotal() + "句");
                contentView = holder.getView(R.id.dub_people_content_tv);
                contentView.setText(StringUtils2.isEmpty(parent.getContent()) ? "" : parent.getContent());
                holder.setVisible(R.id.dub_people_success_flag, isCompleted);
                if (roleType == 0) {
                    holder.setVisible(R.id.dub_people_role_icon, true);
                } else {
                    holder.setVisible(R.id.dub_people_role_icon, false);
                }
                RoundLinearLayout roundLinearLayout = holder.getView(R.id.dub_people_parent_rl);
                // While open, the parent squares its bottom corners; when collapsed, all four
                // corners get the dp_16 radius.
                if (parent.isExpanded()) {
                    roundLinearLayout.getDelegate().setBottomRightRadius(0);
                    roundLinearLayout.getDelegate().setBottomLeftRadius(0);
                    roundLinearLayout.getDelegate().setTopLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    roundLinearLayout.getDelegate().setTopRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                } else {
                    roundLinearLayout.getDelegate().setTopLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    roundLinearLayout.getDelegate().setTopRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    roundLinearLayout.getDelegate().setBottomLeftRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                    roundLinearLayout.getDelegate().setBottomRightRadius((int) mContext.getResources().getDimension(R.dimen.dp_16));
                }
                // 点击展开或收起，同一时间只展开一个
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, because rows expanded or collapsed
                        // above this one shift it.
                        int position = holder.getLayoutPosition();
                        if (waiting) {
                            ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.to_dub_wating_text));
                        } else {
                            // Any toggle re-arms the flag, so the next child bound resets its
                            // countdown.
                            setTimeCountPending(true);
                            if (parent.isExpanded()) {
                                if (expandedPosition == position) {
                                    expandedPosition = -1;
                                }
                                collapse(position);
                            } else {
                                // The open parent is collapsed first. If it sits above the clicked
                                // row, the target shifts up by one. For example, with position 1
                                // open and position 4 clicked, the code collapses 1 and then
                                // expands 3.
                                if (expandedPosition != -1) {
                                    if (expandedPosition < position) {
                                        position--;
                                    }
                                    collapse(expandedPosition);
                                }
                                expandedPosition = position;
                                expand(position);
                            }
                        }
                    }
                });
                break;
            case TYPE_ITEM:
                ToDubItemBean itemBean = (ToDubItemBean) bean;
                recordView = holder.getView(R.id.dub_people_record);
                replayView = holder.getView(R.id.dub_people_replay);
                originalView = holder.getView(R.id.dub_people_original);
                progressView = holder.getView(R.id.dub_people_progress);
                waveView = holder.getView(R.id.dub_people_wave);
                waveLayout = holder.getView(R.id.dub_people_wave_cl);
                // For example, a length of 4 gives a maximum of 40.
                progressView.setMaxCount(itemBean.getLength() * MAX_PROGRESS_SCALE);
                progressView.setCurrentCount(itemBean.getProgress());
                timeView = holder.getView(R.id.dub_people_time_tv);
                // A fresh GifDrawable is decoded on every child bind and stopped at once so that
                // replay starts idle. An IOException is only printed, which leaves replayDrawable
                // holding its previous value.
                try {
                    replayDrawable = new GifDrawable(mContext.getResources(), R.drawable.replay_icon_select);
                    replayView.setImageDrawable(replayDrawable);
                    if (replayDrawable.isPlaying()) {
                        replayDrawable.stop();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The casts require these resources to be animation-list drawables; otherwise a
                // ClassCastException is thrown here.
                originalView.setImageResource(R.drawable.home_original_voice_anim);
                originalAnimation = (AnimationDrawable) originalView.getDrawable();
                waveView.setImageResource(R.drawable.home_people_wave_anim);
                waveAnimation = (AnimationDrawable) waveView.getDrawable();

                refreshRoleButtons(itemBean);
                // Only the first child bound after the flag is set has its countdown reset to its
                // length, and then the flag clears.
                if (needInitTimeCount) {
                    itemBean.setTimeCountLength(itemBean.getLength());
                    needInitTimeCount = false;
                }
                // A re-record flag on the child zeroes the bar, restores its maximum and resets
                // the countdown, overriding the progress set above.
                if (((ToDubItemBean) bean).isReRecord()) {//如果重置，就触发进度条重置回原点
                    progressView.setCurrentCount(0F);
                    progressView.setMaxCount(itemBean.getLength() * MAX_PROGRESS_SCALE);
                    itemBean.setTimeCountLength(itemBean.getLength());
                    timeView.setText(itemBean.getTimeCountLength() + "s");
                }
                // playState picks the control, and the first setPlayState argument picks the
                // action. In state 1, true shows the wave and starts it, and false hides and stops
                // it. In state 2, true stops the replay GIF and false starts it. In state 3, true
                // stops the original animation and shows a still icon, and false runs the
                // animation. Any other state changes nothing here.
                if (recording && (playState == 1)) {
                    waveLayout.setVisibility(View.VISIBLE);
                    waveView.setVisibility(View.VISIBLE);
                    waveAnimation.start();
                } else if (!recording && (playState == 1)) {
                    waveLayout.setVisibility(View.GONE);
                    waveView.setVisibility(View.GONE);
                    if (waveAnimation != null) {
                        waveAnimation.stop();
                    }
                    refreshRoleButtons(itemBean);
                } else if (recording && (playState == 2)) {
                    replayDrawable.stop();
                    refreshRoleButtons(itemBean);
                } else if (!recording && (playState == 2)) {
                    replayDrawable.start();
                } else if (recording && (playState == 3)) {
                    if (originalAnimation != null) {
                        originalAnimation.stop();
                    }
                    originalView.setImageResource(R.drawable.home_original_voice1);
                } else if (!recording && (playState == 3)) {
                    originalAnimation.start();
                }
                DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
                String ps = decimalFormat.format(itemBean.getTimeCountLength());//format 返回的是字符串
                // For example, a countdown of 3 renders as "3.00s" and 2.5 renders as "2.50s".
                timeView.setText(ps + "s");
                holder.setVisible(R.id.dub_people_success_tv, itemBean.isComplete());
                holder.addOnClickListener(R.id.dub_people_record);
                holder.addOnClickListener(R.id.dub_people_replay);
                holder.addOnClickListener(R.id.dub_people_original);
                // A completed line re-decodes the replay GIF only in state 2 while the flag is
                // true. An incomplete line always gets the plain replay image, replacing whatever
                // refreshRoleButtons loaded.
                if (itemBean.isComplete) {
                    if (recording && (playState == 2)) {
                        try {
                            replayDrawable = new GifDrawable(mContext.getResources(), R.drawable.replay_icon_select);
                            replayView.setImageDrawable(replayDrawable);
                            if (replayDrawable.isPlaying()) {
                                replayDrawable.stop();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ImageLoader.loadResourceOriginalSize(R.drawable.home_replay_normal, replayView);
                }
                break;
        }
    }

    /**
     * In role mode 0, this walks the comma-separated IDs stored under "roleId". Each non-matching
     * ID greys out and disables record and replay, and the first ID equal to the child's dub video
     * role enables both and returns. No match leaves both disabled, and other role modes leave the
     * buttons untouched.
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

    /**
     * Parent clicks set this to true so that the next child bind resets its countdown.
     */
    public void setTimeCountPending(boolean needInitTimeCount) {
        this.needInitTimeCount = needInitTimeCount;
    }

    private void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /**
     * Unlike setPlayState, this does not rebind, because the flag is only read on the next parent
     * click. Returning this allows chained calls.
     */
    public ToDubPeopleAdapter setWaiting(boolean waiting) {
        this.waiting = waiting;
        return this;
    }

    /**
     * 设置播放的状态
     *
     * @param playing1 是否在播放
     * @param state    播放状态
     */
    public void setPlayState(boolean playing1, int state) {
        // The playing flag is stored as recording, and that is the field the child state switch
        // reads.
        this.recording = playing1;
        this.playState = state;
        needsRefresh = true;
        // This forces a full rebind, so each visible child re-runs the animation switch with the
        // new values.
        notifyDataSetChanged();
    }


    /**
     * 更新指定部分进度条
     */
    public void updateProgress(@NonNull MBaseViewHolder holder, int positions, @NonNull List<Object> payloads) {
        // The normal superclass bind runs first. Then, if payloads exist, the item at this
        // position is re-read and only the bar and the two-decimal countdown are rewritten. For
        // example, a length of 6 and a time of 3.5 give a maximum of 60 and "3.50s".
        super.onBindViewHolder(holder, positions, payloads);
        if (!StringUtils2.isEmpty(payloads)) {//有局部刷新内容时只更新进度条和时间
            ToDubItemBean itemBean = (ToDubItemBean) getData().get(positions);
            progressView.setMaxCount(itemBean.getLength() * MAX_PROGRESS_SCALE);
            progressView.setCurrentCount(itemBean.getProgress());
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//构造方法的字符格式这里如果小数不足2位,会以0补足.
            String ps = decimalFormat.format(itemBean.getTimeCountLength());//format 返回的是字符串
            timeView.setText(ps + "s");
        }
    }

    public static class MBaseViewHolder extends BaseViewHolder {
        public MBaseViewHolder(View view) {
            super(view);
        }
    }
}
