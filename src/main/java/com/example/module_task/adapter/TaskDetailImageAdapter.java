/*
 * Shows image URLs in cells with a count badge. Only the fourth cell (position 3) shows the badge,
 * and only when totalCount is above four; it then shows totalCount. totalCount comes from the
 * caller and is separate from the list size.
 */
package com.example.module_task.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.List;

public class TaskDetailImageAdapter extends BaseQuickAdapter{
    /**
     * The number the badge shows. It is not derived from the data, so it can differ from the
     * number of cells.
     */
    private int totalCount;

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        renderItem((MBaseViewHoler) holder, (String) item);
    }

    public TaskDetailImageAdapter(int layoutResId, @Nullable List<String> data, int totalCount) {
        super(layoutResId, data);
        this.totalCount = totalCount;
    }

    protected void renderItem(MBaseViewHoler holer, String item) {
        ImageView iv = holer.getView(R.id.item_task_detail_images_iv);
        RoundTextView tv = holer.getView(R.id.item_task_detail_images_num);
        ImageLoader.loadImageWithPlaceholder(item, R.drawable.submit_new_task_picture_loading_icon, iv);
        // The fourth cell shows the total count when there are more than four images
        if (totalCount > 4 && holer.getAdapterPosition() == 3) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(totalCount + "");
        } else {
            tv.setVisibility(View.GONE);
        }
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
