/*
 * Binds a paged list of assessment items, each showing a text from the parallel contents list, an
 * "n/total" page label, a score, and two GIF icons for soundtrack and replay. The caller marks one
 * row as current with setCurrentPosition and switches playback with setPlaying, and on the next
 * bind only that row starts the GIF that matches its type. The setters only store values and never
 * notify the adapter, so the caller has to rebind rows after changing them.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.widget.shadow.ShadowLayout;
import com.pelnotro.android.module_study.R;

import java.io.IOException;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

public class AssessmentDetailListAdapter extends BaseQuickAdapter {
    private int displayMode = 0;
    private boolean        playing         = false;
    /**
     * Read by adapter position, so it needs at least as many entries as the data list.
     */
    private List<CharSequence> contents;
    private int                currentPosition = 0;
    private GifDrawable replayDrawable;

    public AssessmentDetailListAdapter(int layoutResId, @Nullable List<DataListBean> data, List<CharSequence> contents) {
        super(layoutResId, data);
        this.contents = contents;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDetailItem((MBaseViewHoler) helper, (DataListBean) item);
    }

    protected void bindDetailItem(MBaseViewHoler holder, DataListBean dListBean) {
        // The text comes from contents rather than from the item bean, so both lists must keep the
        // same order.
        CharSequence sequence = contents.get(holder.getAdapterPosition());
        holder.setText(R.id.item_assessment_detail_content, sequence);
        // Position is zero-based, so the third row of five reads "3/5".
        holder.setText(R.id.item_assessment_detail_page, (holder.getAdapterPosition() + 1) + "/" + getItemCount());
        holder.setText(R.id.item_assessment_detail_score, dListBean.getScore() + "");
        ImageView soundtrack = holder.getView(R.id.item_assessment_detail_soundtrack);
        ImageView replay = holder.getView(R.id.item_assessment_detail_replay);
        // New drawables are created on every bind and stopped at once, so each row starts paused.
        // The fields end up holding the drawables of the most recently bound row.
        try {
            soundtrackDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_soundtrack_anim);
            replayDrawable = new GifDrawable(mContext.getResources(), R.drawable.study_detail_replay_anim);
            soundtrack.setImageDrawable(soundtrackDrawable);
            soundtrackDrawable.stop();
            replay.setImageDrawable(replayDrawable);
            replayDrawable.stop();
        } catch (IOException ignored) {
        }

        // Registers both icons as child-click targets, so the click handler must tell them apart
        // by view id.
        holder.addOnClickListener(R.id.item_assessment_detail_soundtrack);
        holder.addOnClickListener(R.id.item_assessment_detail_replay);
        ShadowLayout parentShadow = holder.getView(R.id.item_assessment_detail_parent);
        parentShadow.getShadowConfig().setShadowColor(mContext.getResources().getColor(R.color.black_1a))
                .setBackgroundColor(mContext.getResources().getColor(R.color.white)).commit();
        // Only the current row reacts to playing. Type 3 animates the soundtrack icon, type 2
        // animates the replay icon, and other types stay paused.
        if (holder.getAdapterPosition() == currentPosition) {
            if (playing) {
                if (dListBean.getType() == 3) {
                    soundtrackDrawable.start();
                } else if (dListBean.getType() == 2) {
                    replayDrawable.start();
                }

            } else {
                // When not playing, the icon for the item's type is stopped, and for any other
                // type both icons are stopped.
                if (dListBean.getType() == 2) {
                    replayDrawable.stop();
                } else if (dListBean.getType() == 3) {
                    soundtrackDrawable.stop();
                } else {
                    replayDrawable.stop();
                    soundtrackDrawable.stop();
                }
            }
        }

    }


    public AssessmentDetailListAdapter setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
        return this;
    }

    /**
     * Assigned in bindDetailItem together with replayDrawable, each time a row is bound.
     */
    private GifDrawable soundtrackDrawable;

    /**
     * Only stores the flag and returns the adapter for chaining; animations change on the next
     * bind of the current row.
     */
    public AssessmentDetailListAdapter setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }

    /**
     * Does not notify the adapter, so the highlight moves only after the old and new rows are
     * rebound.
     */
    public AssessmentDetailListAdapter setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
