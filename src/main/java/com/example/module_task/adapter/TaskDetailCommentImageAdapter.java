/*
 * Shows a comment's attachments as image cells. Each cell is either a photo, which shows its mark,
 * or a video cover, which shows a play icon. Tapping a video opens TaskVideoActivity with type 1,
 * the video path and the cover image. Tapping a photo opens PhotoPreview over all photos, starting
 * at the tapped one. photoUrls is built once in the constructor, while photoIndexOf counts over
 * the current data, so both must agree on which items are photos.
 */
package com.example.module_task.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.example.module_task.view.TaskVideoActivity;
import com.pelnotro.android.lib_common.bean.ImgListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import photopicker.PhotoPreview;

public class TaskDetailCommentImageAdapter extends BaseQuickAdapter {
    /**
     * Photo URLs in data order, with video items left out; its index space is the one photoIndexOf
     * returns.
     */
    private List<String> photoUrls = new ArrayList<>();

    private AppCompatActivity activity;

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        renderItem((MBaseViewHoler) holder, (ImgListBean) item);
    }

    public TaskDetailCommentImageAdapter(int layoutResId, @Nullable List<ImgListBean> data, AppCompatActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
        // Only items without a video take part in the photo preview
        for (int i = 0; i < getData().size(); i++) {
            // With data [photo A, video B, photo C], this list becomes [A's url, C's url].
            if (StringUtils2.isEmpty(((ImgListBean) getData().get(i)).getVideoUrl()))
                photoUrls.add(((ImgListBean) getData().get(i)).getImgUrl());
        }
    }

    protected void renderItem(MBaseViewHoler holder, ImgListBean item) {
        ImageView iv = holder.getView(R.id.item_task_correction_photo_iv);
        RoundTextView num = holder.getView(R.id.item_task_correction_photo_num);
        ImageView start = holder.getView(R.id.item_task_correction_photo_start_iv);
        ImageLoader.loadImageWithPlaceholder(item.getImgUrl(), R.drawable.submit_new_task_picture_loading_icon, iv);
        num.setText(item.getMark() + "");
        // Exactly one of the play icon and the mark is visible: the play icon for a video, the
        // mark for a photo.
        start.setVisibility(StringUtils2.isEmpty(item.getVideoUrl()) ? View.GONE : View.VISIBLE);
        num.setVisibility(!StringUtils2.isEmpty(item.getVideoUrl()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils2.isEmpty(item.getVideoUrl())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, TaskVideoActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("path", item.getVideoUrl());
                    intent.putExtra("coverImg", item.getImgUrl());
                    mContext.startActivity(intent);
                } else {
                    // The cast holds because photoUrls is created as an ArrayList.
                    PhotoPreview.builder().setPhotos((ArrayList<String>) photoUrls)
                            .setShowDeleteButton(false)
                            .setCurrentItem(photoIndexOf(item))
                            .start(activity);
                }
            }
        });
    }

    /**
     * Counts the photo items before target, matching them by identity. With [photo, video, photo]
     * and the last item as target, it returns 1, its slot in photoUrls. If target is not found, it
     * returns the total photo count.
     */
    private int photoIndexOf(ImgListBean target) {
        int index = 0;
        for (Object o : getData()) {
            if (o == target) break;
            if (StringUtils2.isEmpty(((ImgListBean) o).getVideoUrl())) index++;
        }
        return index;
    }

    public static class MBaseViewHoler extends BaseViewHolder {
        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
