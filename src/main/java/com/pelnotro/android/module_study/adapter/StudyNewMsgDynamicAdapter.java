/*
 * Binds each feed entry with the following parts: an avatar, a name, and a time formatted from a
 * seconds timestamp. It also sets a liked or unliked icon, a comment button shown only on the
 * current user's own entries, a two-colour description and a nested comment list. buildTitle
 * assembles the description from the entry's type and sub-type, using two string arrays loaded
 * once in the constructor. setupComments gives each row a new inner comment adapter, with a header
 * naming who liked the entry. Tapping one of the user's own comments calls the registered
 * OnCommentDeleteListener with the comment id and both positions.
 */
package com.pelnotro.android.module_study.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class StudyNewMsgDynamicAdapter extends BaseQuickAdapter<DataListBean, StudyNewMsgDynamicAdapter.MBaseViewHoler> {
    private final String[] dynamicContents;
    private final String[] dynamicContentSubs;
    /**
     * typeIndex and subTypeIndex start at 0 and are shared across rows. buildTitle overwrites them
     * only for in-range values, so an out-of-range type reuses the index of whichever row was
     * built last.
     */
    private int typeIndex;
    private int subTypeIndex;
    private String actionText;
    /**
     * buildTitle and setupComments each reassign this to a new builder. Because setupComments
     * creates a new one instead of clearing the old one, the text already handed to the content
     * view is not altered.
     */
    private SpannableStringBuilder contentBuilder;
    private String finishedText;
    private String highlightText;
    private StringBuilder likeNames;
    private SpannableString likeText;
    private OnCommentDeleteListener commentListener;
    /**
     * Compared with each entry's user id to decide whether the comment button is shown.
     */
    private long currentUserId;

    public StudyNewMsgDynamicAdapter(int layoutResId, @Nullable List<DataListBean> data, long currentUserId, Context context) {
        super(layoutResId, data);
        this.currentUserId = currentUserId;
        //动态内容
        dynamicContents = context.getResources().getStringArray(R.array.dynamic_content);
        //动态内容补充
        dynamicContentSubs = context.getResources().getStringArray(R.array.dynamic_content_sub);
    }

    @Override
    protected void convert(MBaseViewHoler helper, DataListBean item) {
        ImageView headerIv = helper.getView(R.id.item_study_fg_dynamic_header);
        ImageLoader.loadCircleHeaderImage(mContext, item.getHead_img(), headerIv);
        helper.setText(R.id.item_study_fg_dynamic_name, item.getChild_name());
        // create_time is in seconds and is scaled to milliseconds before formatting, e.g. 60
        // becomes 60000.
        helper.setText(R.id.item_study_fg_dynamic_time, DateUtils.formatDate(StringUtils.toLong(item.getCreate_time()) * 1000L, "MM-dd HH:mm"));
        TextView contentTv = helper.getView(R.id.item_study_fg_dynamic_content);

        RecyclerView commentRv = helper.getView(R.id.item_study_fg_dynamic_comment_rv);
        View commentLine = helper.getView(R.id.item_study_fg_dynamic_line);
        ImageView likeIv = helper.getView(R.id.item_study_fg_dynamic_like_iv);

        helper.addOnClickListener(R.id.item_study_fg_dynamic_comment_iv);
        helper.addOnClickListener(R.id.item_study_fg_dynamic_like_iv);

        // Only a value of 1 counts as liked; any other value shows the normal icon.
        if (item.getIs_thumb() == 1) {
            likeIv.setImageResource(R.drawable.study_like_icon_selction);
        } else {
            likeIv.setImageResource(R.drawable.study_like_icon_normal);
        }
        //是否显示评论按钮
        if (item.getUser_id() == currentUserId) {   //自己的动态
            helper.setVisible(R.id.item_study_fg_dynamic_comment_iv, true);
        } else {
            helper.setVisible(R.id.item_study_fg_dynamic_comment_iv, false);
        }

        contentTv.setText(buildTitle(item.getTitle(), item.getType(), item.getSub_type()));

        //评论
        setupComments(commentRv, item, commentLine, helper.getAdapterPosition());
    }

    /**
     * The result is finishedText, then the title in orange, then actionText, then highlightText in
     * orange. Type 10 swaps the prefix for the modify string. Types 1, 7 and 11 take their text
     * from the sub-type array, and all others take it from the type array. Example: type 3 with a
     * 5-entry type array uses index 2 as actionText with an empty highlight; type 7 with sub-type
     * 2 highlights sub-type index 1 after " 的".
     */
    private SpannableStringBuilder buildTitle(String title, int type, int subType) {
        contentBuilder = new SpannableStringBuilder();

        finishedText = mContext.getResources().getString(R.string.finished_text);

        SpannableString spannableTitle = new SpannableString(title);      //标题
        spannableTitle.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8210)), 0, spannableTitle.length(), 0);

        if (type == 10) {
            finishedText = mContext.getResources().getString(R.string.modify_text);
        }

        // Cleared on every call so that a type setting only one of them does not carry the other
        // over from the previous row.
        actionText = "";
        highlightText = "";
        //根据动态内容类型，显示相应内容；下标越界时沿用上一次的下标
        if (type == 1) {
            // Sub-types count from 1, so sub-type 1 maps to index 0; 0, a negative value, or a
            // value larger than the array keeps the previous index.
            if (subType <= dynamicContentSubs.length && subType > 0) {
                subTypeIndex = subType - 1;
            }
            actionText = dynamicContentSubs[subTypeIndex];
        } else if (type == 7) {
            if (subType <= dynamicContentSubs.length && subType > 0) {
                subTypeIndex = subType - 1;
            }
            highlightText = dynamicContentSubs[subTypeIndex];
            actionText = " 的";
        } else if (type == 11) {
            if (subType <= dynamicContentSubs.length && subType > 0) {
                subTypeIndex = subType - 1;
            }
            highlightText = dynamicContentSubs[subTypeIndex];
            actionText = " 布置的";
        } else {
            if (type <= dynamicContents.length && type > 0) {
                typeIndex = type - 1;
            }
            actionText = dynamicContents[typeIndex];
        }

        SpannableString spannableHighLight = new SpannableString(highlightText);
        spannableHighLight.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8210)), 0, spannableHighLight.length(), 0);

        contentBuilder.append(finishedText).append(spannableTitle).append(actionText).append(spannableHighLight);

        return contentBuilder;
    }


    /**
     * Each bind builds a new inner adapter and layout manager for the comment list.
     * adapterPosition is captured at bind time and handed to the delete listener, so it identifies
     * the outer row as of that bind.
     */
    private void setupComments(RecyclerView commentRv, DataListBean dataBean, View commentLine, int adapterPosition) {
        likeNames = new StringBuilder();
        List<UserBehaviorCommentListBean> comments = dataBean.getComment_list();
        List<String> thumbList = dataBean.getThumb_list();

        //评论列表分割线
        ConstraintLayout.LayoutParams lineParams = (ConstraintLayout.LayoutParams) commentLine.getLayoutParams();

        View headerView = null;     //评论点赞header
        //评论的点赞名字
        if (!StringUtils2.isEmpty(thumbList)) {
            // Inflated without a parent and only when there are likes; otherwise the new adapter
            // is left without a header.
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_header_layout, null);
            TextView likeTv = headerView.findViewById(R.id.item_comment_header_like_tv);

            contentBuilder = new SpannableStringBuilder();
            // Names are joined with "、", with no separator after the last, e.g. [A, B, C] gives
            // "A、B、C". This is followed by " 3个人点赞", and only the names are coloured orange.
            for (int j = 0; j < thumbList.size(); j++) {
                if (j == thumbList.size() - 1) {
                    likeNames.append(thumbList.get(j));
                } else {
                    likeNames.append(thumbList.get(j)).append("、");
                }
            }
            //评论点赞
            String likeContent = likeNames.toString();
            likeText = new SpannableString(likeContent);

            likeText.setSpan(new ForegroundColorSpan(
                    mContext.getResources().getColor(R.color.color_FF8210)),
                    0, likeText.length(), 0);
            contentBuilder.append(likeText).append(" ").append(String.valueOf(thumbList.size())).append("个人点赞");
            likeTv.setText(contentBuilder);
        }

        //如果评论和点赞为空时，隐藏评论列表线条
        if (StringUtils2.isEmpty(comments) && StringUtils2.isEmpty(thumbList)) {
            // The divider collapses to zero height only when both comments and likes are empty;
            // otherwise it is dp_10 high.
            lineParams.height = 0;
        } else {
            lineParams.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }
        commentLine.setLayoutParams(lineParams);

        StudyDynamicCommentAdapter adapter = new StudyDynamicCommentAdapter(R.layout.item_study_comment_layout, dataBean.getComment_list());
        // Lets the header and the empty view show together, so an entry that has likes but no
        // comments still shows its like header.
        adapter.setHeaderAndEmpty(true);

        if (headerView != null) {
            adapter.addHeaderView(headerView);
        } else {
            adapter.removeAllHeaderView();
        }
        commentRv.setLayoutManager(new LinearLayoutManager(mContext));
        commentRv.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // Reads the tapped comment from the inner adapter's own data. Only comments
                // flagged with isMyself 1 are reported, and nothing happens when no listener is
                // set.
                UserBehaviorCommentListBean item = adapter.getData().get(position);
                if (item.getIsMyself() == 1 && commentListener != null) {
                    commentListener.onCommentDelete(item.getId(), position, adapterPosition);
                }
            }
        });
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    public OnCommentDeleteListener getCommentListener() {
        return commentListener;
    }

    public void setCommentListener(OnCommentDeleteListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Receives the comment id, the comment's index in the inner list, and the outer feed row
     * position.
     */
    public interface OnCommentDeleteListener {
        void onCommentDelete(long id, int commentPos, int pos);
    }
}
