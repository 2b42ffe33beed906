/*
 * Binds study task rows from GetParentTaskListBean: title, teacher source line with a task-type
 * icon drawn at its right, deadline, a one-letter course badge, and a status flag image. taskMode,
 * set at construction, picks the flag: 2 is expired, 1 is computed from the item's flags by
 * computeFlagIndex, and anything else is uncomplete. getTypeIcon picks the source-line icon from
 * type and subtype.
 */
package com.example.module_task.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.GetParentTaskListBean;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.List;

/*
 * 学练任务列表
 * 适配器
 * */
public class StudyTaskListAdapter extends BaseQuickAdapter {

    /**
     * Fields rather than locals: they are assigned only for course ids 1 to 3, and otherwise keep
     * the previous bind's values while the badge is hidden.
     */
    private String courseName = "";

    private int courseColor = -1;

    /**
     * Stays 0 when the two-argument constructor is used, which selects the uncomplete flag.
     */
    private int taskMode;

    private int iconRes;

    private Drawable flagDrawable;

    /*任务标记图标*/
    int[] flagIcons = new int[]{R.drawable.task_flag_need_redo, R.drawable.task_flag_need_correct,
            R.drawable.task_flag_redo, R.drawable.task_flag_corrected,
            R.drawable.task_flag_readed, R.drawable.task_flag_complete};


    public StudyTaskListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public StudyTaskListAdapter(int layoutResId, @Nullable List<GetParentTaskListBean> data, int taskMode) {
        super(layoutResId, data);
        this.taskMode = taskMode;
    }

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((MBaseViewHoler) helper, (GetParentTaskListBean) item);
    }

    protected void bindItem(MBaseViewHoler holer, GetParentTaskListBean item) {


        holer.setText(R.id.item_study_task_rv_title, item.getTitle());
        holer.setText(R.id.item_study_task_origin, "来源：" + item.getTeacher_name() + "老师");
        // end_time is taken as seconds and multiplied by 1000L, a long, giving milliseconds for
        // DateUtils.format.
        holer.setText(R.id.item_study_task_time, "截止：" + DateUtils.format(item.getEnd_time() * 1000L, "yyyy-MM-dd  HH:mm"));

        TextView originView = (TextView) holer.getView(R.id.item_study_task_origin);


        // Chooses the task-type icon from type and message_type.
        flagDrawable = mContext.getResources().getDrawable(getTypeIcon(item.getType(),item.getMessage_type()));

        // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
        // intrinsic width and height first.
        flagDrawable.setBounds(0, 0, flagDrawable.getIntrinsicWidth(), flagDrawable.getIntrinsicHeight());

        originView.setCompoundDrawables(null, null, flagDrawable, null);


        RoundTextView courseView = (RoundTextView) holer.getView(R.id.item_study_task_rv_course);
        // Shown again on every bind because the else branch below hides it on recycled holders.
        courseView.setVisibility(View.VISIBLE);

        // Course 1 gives "语" on orange, 2 gives "数" on blue, 3 gives "英" on purple.
        if (item.getCourse_id() == 1) {
            courseName = "语";
            courseColor = R.color.color_FFA450;
        } else if (item.getCourse_id() == 2) {
            courseName = "数";
            courseColor = R.color.color_479BE9;
        } else if (item.getCourse_id() == 3) {
            courseName = "英";
            courseColor = R.color.color_BF75D2;
        } else {
            courseView.setVisibility(View.GONE);
        }

        if (courseColor != -1) {
            courseView.getDelegate().setBackgroundColor(mContext.getResources().getColor(courseColor));
        }

        if (!StringUtils2.isEmpty(courseName)) {
            courseView.setText(courseName);
        }
        /*已完成标记位*/
        if (taskMode == 2) {
            // Expired mode ignores the item's flags.
            iconRes = R.drawable.task_flag_expired;
        } else if (taskMode == 1) {

            // Example: redo "2" and fixing "1" give index 1, so flagIcons[1] is the need-correct
            // flag.
            int index = computeFlagIndex(item.getRedo(), item.getFixing(), item.getCorrect(), item.getReview());

            iconRes = flagIcons[index];
        } else {
            iconRes = R.drawable.task_flag_uncomplete;
        }


        holer.setImageResource(R.id.item_study_task_flag, iconRes);
    }

    /*根据标记位算出签子的图片*/
    private int computeFlagIndex(String redo, String fixing, String correct, String review) {

        // Later checks override earlier ones, so precedence is redo "1" (0), then fixing "1" (1),
        // redo "2" (2), fixing "2" (3), review "1" (4), and otherwise 5. Each of review, fixing
        // and redo must be non-null because equals is called on it.
        int index;

        if (review.equals("1")) {
            index = 4;
        } else {
            index = 5;
        }
        if (fixing.equals("2")) {
            index = 3;
        }
        if (redo.equals("2")) {
            index = 2;
        }
        if (fixing.equals("1")) {
            index = 1;
        }
        if (redo.equals("1")) {
            index = 0;
        }
        return index;
    }

    /* 任务类型图标库
       * 学练
     * */
    private int getTypeIcon(int type,int subType) {

        // The notice icon is the default. Type 2 with subtype 1 gives the prep icon and subtype 2
        // the review icon; any other subtype or type keeps the notice icon.
        int typeId = R.drawable.study_task_type_notice_icon;

        if (type == 1) {
            typeId = R.drawable.study_task_type_notice_icon;
        } else if(type == 2){
            if(subType == 1){
                typeId = R.drawable.study_task_type_prep_icon;
            } else if(subType == 2){
                typeId = R.drawable.study_task_type_review_icon;
            }
        }
        return typeId;
    }

    /**
     * Plain subclass that lets convert cast to a named holder type.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
