/*
 * Lists the sentences of a follow-along report. Each sentence is rendered as highlighted text
 * built from its bean by HighlightTextUtils, and the section title is shown only above the first
 * row.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.SentenceListBean;
import com.pelnotro.android.lib_common.utils.HighlightTextUtils;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class FollowDetailListAdapter extends BaseQuickAdapter {

    /**
     * Holds the list passed to the constructor, typed as sentence beans.
     */
    private final List<SentenceListBean> sentences;

    public FollowDetailListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        this.sentences = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSentenceItem((MBaseViewHoler) helper, (SentenceListBean) item);
    }

    protected void bindSentenceItem(MBaseViewHoler holder, SentenceListBean sentenceBean) {
        TextView title = holder.getView(R.id.item_follow_report_title);
        TextView contentTv = holder.getView(R.id.item_follow_report_content);
        // The spannable is rebuilt on each bind from the sentence bean alone.
        contentTv.setText(HighlightTextUtils.getInstance(mContext).buildSentenceSpannable(sentenceBean));
        // Position 0 gets the title, and every other row hides it explicitly so a recycled view
        // does not keep it.
        if (holder.getAdapterPosition() == 0) {
            title.setVisibility(View.VISIBLE);
        } else {
            title.setVisibility(View.GONE);
        }
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
