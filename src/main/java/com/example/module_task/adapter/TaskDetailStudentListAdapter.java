/*
 * Lists students' task submissions: name, content, submission time with seconds dropped, avatar,
 * and up to three images in a nested 3-column grid built with TaskDetailImageAdapter. The modify
 * button shows only on the current user's own row and only in mode 1. Its taps go through the base
 * adapter's child-click mechanism. Tapping a nested image opens PhotoPreview over that row's
 * images at the tapped position.
 */
package com.example.module_task.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.IsCompleteBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import photopicker.PhotoPreview;

public class TaskDetailStudentListAdapter extends BaseQuickAdapter {
    /**
     * 0 until setMode is called, so the modify button stays hidden until the mode is 1.
     */
    private int mode;
    private final Activity activity;
    /**
     * Compared with each item's userId to find the user's own submission.
     */
    private final long currentUserId;
    private List<String> imageUrls = new ArrayList<>();


    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        renderItem((MBaseViewHoler) holder, (IsCompleteBean) item);
    }


    public TaskDetailStudentListAdapter(int layoutResId, @Nullable List<IsCompleteBean> data, Activity activity, long currentUserId) {
        super(layoutResId, data);
        this.activity = activity;
        this.currentUserId = currentUserId;
    }

    protected void renderItem(MBaseViewHoler holer, IsCompleteBean item) {
        holer.setText(R.id.item_task_detail_student_name, item.getUsername());
        holer.setText(R.id.item_task_detail_student_content, item.getContent());
        // Reparses the time from the yyyy-MM-dd HH:mm:ss pattern and shows it without seconds.
        holer.setText(R.id.item_task_detail_student_time, "提交时间：" + DateUtils.formatDate(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
        ImageView header = holer.getView(R.id.item_task_detail_student_header);
        ImageLoader.loadHeaderImage(mContext, item.getHeadImg(), header);
        RecyclerView rv = holer.getView(R.id.item_task_detail_student_image_rv);
        TextView modify = holer.getView(R.id.item_task_detail_student_modify);
        // Registered on every bind, so the caller's child-click listener receives taps on modify,
        // even while the button is hidden.
        holer.addOnClickListener(R.id.item_task_detail_student_modify);
        // Only the current user's own submission can be modified, and only in mode 1
        if (item.getUserId() == currentUserId && mode == 1) {
            modify.setVisibility(View.VISIBLE);
        } else {
            modify.setVisibility(View.GONE);
        }
        // A new list is made for each row, so nested adapters built for earlier rows keep their
        // own images.
        imageUrls = new ArrayList<>();
        if (!StringUtils2.isEmpty(item.getImg1())) {
            imageUrls.add(item.getImg1());
        }
        if (!StringUtils2.isEmpty(item.getImg2())) {
            imageUrls.add(item.getImg2());
        }
        if (!StringUtils2.isEmpty(item.getImg3())) {
            imageUrls.add(item.getImg3());
        }
        // Empty image fields were skipped above, so a row with no images hides the grid.
        if (!StringUtils2.isEmpty(imageUrls)) {
            rv.setVisibility(View.VISIBLE);
            // Each bind gets a new layout manager and nested adapter.
            rv.setLayoutManager(new GridLayoutManager(mContext, 3));
            // totalCount is 3, which is never above 4, so the nested count badge stays hidden.
            TaskDetailImageAdapter adapter = new TaskDetailImageAdapter(R.layout.item_task_detail_image_layout, imageUrls, 3);
            rv.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    PhotoPreview.builder()
                            .setPhotos((ArrayList<String>) adapter.getData())
                            .setShowDeleteButton(false)
                            .setCurrentItem(position)
                            .start(activity);
                }
            });
        } else {
            rv.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the mode and does not refresh rows that are already bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
