/*
 * Renders a feed of learning activities: each row shows avatar, name and time, a sentence built
 * from the item's type and sub-type, a like toggle and a nested comment list. buildContent
 * assembles the sentence from two string arrays loaded in the constructor, keeping its pieces in
 * fields that it resets on each call. bindComments builds a fresh comment adapter per row, adds a
 * header naming everyone who liked the item, and forwards taps on the viewer's own comments to the
 * OnCommentActionListener. setCurrentUserId should be called before rows bind, since it decides
 * who sees the comment button.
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
import com.pelnotro.android.lib_common.bean.BehaviorListBean;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class StudyDynamicAdapter extends BaseQuickAdapter<BehaviorListBean, StudyDynamicAdapter.MBaseViewHoler> {
    private String subject = "";// 主题
    /**
     * Sentence endings indexed by type minus one, read from R.array.dynamic_content in the
     * constructor.
     */
    private String[] contentArray;// 内容
    /**
     * Last valid sub-type index; it keeps its previous value (0 at start) when a sub-type is out
     * of range.
     */
    private int titleIndex = 0;// 子类型索引
    private int contentIndex = 0;// 事件
    private String middleText = "";// 事件中间的字符串
    private String suffix;// 后缀
    private String titlePrefix;// 前缀
    /**
     * Entries indexed by sub-type minus one, used for types 1, 7 and 11.
     */
    private String[] subContentArray;
    private SpannableStringBuilder contentBuilder;// 文字操作
    private StringBuilder likeNames; // 点赞姓名;
    private View likeLine;// 赞文字的分割线
    /**
     * Compared with each item's user_id; it stays 0 until setCurrentUserId is called.
     */
    private long currentUserId;// 当前登录者的id

    @Override
    protected void convert(MBaseViewHoler helper, BehaviorListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(MBaseViewHoler holer, BehaviorListBean item) {
        // 赋值
        ImageView header = holer.getView(R.id.item_study_fg_dynamic_header);
        ImageLoader.loadCircleHeaderImage(mContext, item.getHead_img(), header);
        holer.setText(R.id.item_study_fg_dynamic_name, item.getChild_name());
        // create_time is read as seconds and multiplied by 1000 for the millisecond formatter.
        String time = DateUtils.formatDate(StringUtils.toLong(item.getCreate_time()) * 1000L, "MM-dd HH:mm");
        holer.setText(R.id.item_study_fg_dynamic_time, time);
        // 针对不同的内容进行操作
        // 1.内容
        TextView content = holer.getView(R.id.item_study_fg_dynamic_content);
        // 评论的recyclerView
        RecyclerView commentRv = holer.getView(R.id.item_study_fg_dynamic_comment_rv);
        // 评论的分割线
        View line = holer.getView(R.id.item_study_fg_dynamic_line);
        // 点赞的图标
        ImageView likeIv = holer.getView(R.id.item_study_fg_dynamic_like_iv);
        // 添加点击事件
        holer.addOnClickListener(R.id.item_study_fg_dynamic_comment_iv);
        holer.addOnClickListener(R.id.item_study_fg_dynamic_like_iv);
        // 修改喜欢图标
        if (item.getIs_thumb() == 1) {
            likeIv.setImageResource(R.drawable.study_like_icon_selction);
        } else {
            likeIv.setImageResource(R.drawable.study_like_icon_normal);
        }

        // 是否显示评论的图标
        if (item.getUser_id() == currentUserId) {
            holer.setVisible(R.id.item_study_fg_dynamic_comment_iv, true);
        } else {
            holer.setVisible(R.id.item_study_fg_dynamic_comment_iv, false);
        }
        content.setText(buildContent(item.getTitle(), item.getType(), item.getSub_type()));
        // 显示点赞的
        bindComments(commentRv, item, line, holer.getAdapterPosition());

    }

    /**
     * Builds prefix, highlighted title, middle text, highlighted subject and an optional suffix,
     * in that order. The prefix is the finished string, or the modify string for type 10. Types 1,
     * 7 and 11 take their wording from the sub-type array; all others use the type array.
     */
    private SpannableStringBuilder buildContent(String title, int type, int subType) {
        contentBuilder = new SpannableStringBuilder();
        titlePrefix = mContext.getResources().getString(R.string.finished_text);// 前缀
        this.suffix = "";
        if (type == 10) {
            titlePrefix = mContext.getResources().getString(R.string.modify_text);
        }

        middleText = "";
        subject = "";

        // 子类型越界时沿用上一次的索引
        if (type == 1) {
            // Valid sub-types run from 1 to the array length: with three entries, sub-type 2
            // selects index 1, while 0 or 4 reuse the previous index.
            if (subType <= subContentArray.length && subType > 0) {
                titleIndex = subType - 1;
            }
            middleText = subContentArray[titleIndex];
        } else if (type == 7) {// 特殊的
            if (subType <= subContentArray.length && subType > 0) {
                titleIndex = subType - 1;
            }
            middleText = " 的" + subContentArray[titleIndex];
        } else if (type == 11) {
            if (subType <= subContentArray.length && subType > 0) {
                titleIndex = subType - 1;
            }
            // Type 11 puts the sub-type entry in the highlighted subject slot instead of the
            // middle text.
            subject = subContentArray[titleIndex];
            middleText = " 布置的";
        } else {
            if (type <= contentArray.length && type > 0) {
                contentIndex = type - 1;
            }
            // Type 5 titles may carry a subject after the two-character marker #的. For example,
            // "A#的B" becomes title "A", subject "B", middle " 的 " and the type entry as suffix,
            // giving the prefix, then "A 的 B", then the suffix. Without the marker, the title is
            // handled like other types.
            if (type == 5) {// #的
                if (title.contains("#的")) {
                    // Adds 2 to skip the marker; indexOf finds the first occurrence, so any later
                    // marker stays inside the subject.
                    subject = title.substring(title.indexOf("#的") + 2);// 主题
                    title = title.substring(0, title.indexOf("#的"));// 标题
                    middleText = " 的 ";
                    this.suffix = contentArray[contentIndex];
                } else {
                    middleText = contentArray[contentIndex];
                }
            } else {
                middleText = contentArray[contentIndex];
            }
        }
        // 设置文字颜色
        SpannableString titleString = new SpannableString(title);
        titleString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8210)), 0, titleString.length(), 0);
        SpannableString subjectSpan = new SpannableString(subject);
        subjectSpan.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8210)), 0, subjectSpan.length(), 0);
        contentBuilder.append(titlePrefix)
                .append(titleString)
                .append(middleText)
                .append(subjectSpan);
        // The suffix is non-empty only for type 5 titles that contained the marker.
        if (!StringUtils2.isEmpty(this.suffix)) {
            contentBuilder.append(suffix);
        }
        return contentBuilder;
    }

    /**
     * Builds the like header and the nested comment list for one row. commentPosition is the feed
     * row's adapter position, passed back to the listener so the caller can find the parent row.
     */
    private void bindComments(RecyclerView commentRv, BehaviorListBean item, View line, int commentPosition) {
        //动态赋值
        likeNames = new StringBuilder();
        List<UserBehaviorCommentListBean> list = item.getComment_list();
        // 点赞的人
        List<String> thumbList = item.getThumb_list();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) line.getLayoutParams();
        // 来判断是否需要加头部
        View headerView = null;
        if (!StringUtils2.isEmpty(thumbList)) {
            headerView = LayoutInflater.from(mContext).inflate(R.layout.item_comment_header_layout, null);
            TextView likeLayout = headerView.findViewById(R.id.item_comment_header_like_tv);
            likeLine = headerView.findViewById(R.id.item_comment_header_like_line);
            contentBuilder = new SpannableStringBuilder();
            // Joins names with "、" and no trailing separator: ["A","B","C"] becomes "A、B、C", and
            // then " 3个人点赞" is appended.
            for (int i = 0; i < thumbList.size(); i++) {
                if (i == thumbList.size() - 1) {
                    likeNames.append(thumbList.get(i));
                } else {
                    likeNames.append(thumbList.get(i)).append("、");
                }
            }
            // 多个名字展示的情况
            SpannableString likeNameString = new SpannableString(likeNames.toString());
            likeNameString.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF8210)), 0, likeNameString.length(), 0);
            contentBuilder.append(likeNameString);
            contentBuilder.append(" ");
            contentBuilder.append(String.valueOf(thumbList.size()))
                    .append("个人点赞");
            likeLayout.setText(contentBuilder);
            // The line under the like names appears only when there are comments below it.
            if (StringUtils2.isEmpty(list)) {
                likeLine.setVisibility(View.GONE);
            } else {
                likeLine.setVisibility(View.VISIBLE);
            }
        }
        // The divider collapses to 0 height when the row has neither likes nor comments; otherwise
        // it takes dp_10.
        if (StringUtils2.isEmpty(list) && StringUtils2.isEmpty(thumbList)) {
            params.height = 0;
        } else {
            params.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
        }
        line.setLayoutParams(params);

        // A new adapter and layout manager are created on every bind, so no comment state carries
        // over when the row view is recycled.
        StudyDynamicCommentAdapter commentAdapter = new StudyDynamicCommentAdapter(R.layout.item_study_comment_layout, item.getComment_list());
        // Lets the header show alongside the adapter's empty view.
        commentAdapter.setHeaderAndEmpty(true);
        if (headerView != null) {
            commentAdapter.addHeaderView(headerView);
        } else {
            commentAdapter.removeAllHeaderView();
        }
        commentRv.setLayoutManager(new LinearLayoutManager(mContext));
        commentRv.setAdapter(commentAdapter);
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserBehaviorCommentListBean itemC = commentAdapter.getData().get(position);
                // Only the viewer's own comments (isMyself equal to 1) trigger the callback, which
                // receives the comment id, its position in the nested list and the feed row
                // position.
                if (itemC.getIsMyself() == 1) {
                    if (commentListener != null) {
                        commentListener.onCommentAction(itemC.getId(), position, commentPosition);
                    }
                }
            }
        });
    }

    public StudyDynamicAdapter(int layoutResId, @Nullable List<BehaviorListBean> data, Context context) {
        super(layoutResId, data);
        // Both arrays are loaded once from the passed context, before any row binds.
        contentArray = context.getResources().getStringArray(R.array.dynamic_content);
        subContentArray = context.getResources().getStringArray(R.array.dynamic_content_sub);
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }

    private OnCommentActionListener commentListener;

    public OnCommentActionListener getCommentListener() {
        return commentListener;
    }

    public void setCommentListener(OnCommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Callers in this adapter fill the parameters with the comment id, the comment's position in
     * the nested list and the feed row's adapter position.
     */
    public interface OnCommentActionListener {
        void onCommentAction(long id, int comment, int parentId);
    }

    public long getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public StudyDynamicAdapter setCurrentUserId(long currentUserId) {
        this.currentUserId = currentUserId;
        return this;
    }
}
