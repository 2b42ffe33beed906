/*
 * Binds one comment per row: the author name with a trailing colon, the comment text, and a time
 * formatted as MM-dd HH:mm from either epoch seconds or a date-time string.
 */
package com.pelnotro.android.module_study.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnotro.android.lib_common.bean.UserBehaviorCommentListBean;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.module_study.R;

import java.util.List;

public class StudyDynamicCommentAdapter extends BaseQuickAdapter<UserBehaviorCommentListBean, StudyDynamicCommentAdapter.MBaseViewHoler> {
    private final List<UserBehaviorCommentListBean> comments;

    @Override
    protected void convert(MBaseViewHoler helper, UserBehaviorCommentListBean item) {
        bindItem(helper, item);
    }

    protected void bindItem(MBaseViewHoler holer, UserBehaviorCommentListBean item) {
        // 赋值
        holer.setText(R.id.item_study_comment_name, item.getUsername() + ":");
        holer.setText(R.id.item_study_comment_content, item.getContent());
        // When toLong returns -1, the value takes the text path and a yyyy-MM-dd HH:mm:ss string
        // is reformatted. Otherwise the value is taken as seconds and multiplied by 1000.
        long timeMillis = StringUtils.toLong(item.getCreateTime());
        String currentTime = "";
        if (timeMillis == -1) {
            //时分秒时间
            currentTime = DateUtils.convertFormat(StringUtils.objectToString(item.getCreateTime()), "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
        } else {
            currentTime = DateUtils.formatDate(timeMillis * 1000, "MM-dd HH:mm");
        }
        holer.setText(R.id.item_study_comment_time, currentTime);
    }

    public StudyDynamicCommentAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        comments = data;
    }

    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }


}
