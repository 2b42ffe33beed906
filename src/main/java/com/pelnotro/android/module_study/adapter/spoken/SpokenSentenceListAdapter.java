/*
 * Binds each sentence entry to a list row: the sentence text, a score badge shown only for read
 * entries, and a background colour chosen from the same read flag. convert forwards every row to
 * bindSentence, which finds the row's views by id in the item layout given to the constructor.
 */
package com.pelnotro.android.module_study.adapter.spoken;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.PartListBean;
import com.pelnotro.android.lib_common.widget.RoundConstraintLayout;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class SpokenSentenceListAdapter extends BaseQuickAdapter<PartListBean, SpokenSentenceListAdapter.MBaseViewHoler> {
    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(MBaseViewHoler baseViewHolder, PartListBean o) {
        bindSentence(baseViewHolder, o);
    }

    public SpokenSentenceListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }
    protected void bindSentence(MBaseViewHoler holder, PartListBean data) {
        holder.setText(R.id.item_spoken_list_tv, data.getContent());
        // The cast requires the layout's parent view to be a RoundConstraintLayout, whose delegate
        // holds the rounded background colour.
        RoundConstraintLayout parent = (RoundConstraintLayout) holder.getView(R.id.item_spoken_list_parent);
        // Only isread == 1 shows the score background and text; any other value hides them.
        holder.setVisible(R.id.item_spoken_list_score_bg, data.getIsread() == 1);
        holder.setVisible(R.id.item_spoken_list_score_tv, data.getIsread() == 1);
        holder.setText(R.id.item_spoken_list_score_tv,data.getScore());
        // This check tests for 0 rather than 1, so a value other than 0 or 1 gets the read colour
        // while its score stays hidden.
        if (data.getIsread()==0) {
            parent.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_F5F5F5));
        } else {
            parent.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_70F5BE42));
        }
    }



}
