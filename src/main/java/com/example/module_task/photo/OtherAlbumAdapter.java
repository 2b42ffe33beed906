/*
 * Binds each PhotoDirectory to a row showing its cover image, name and photo count.
 * BaseQuickAdapter builds each holder through createBaseViewHolder, which returns MBaseViewHoler,
 * and calls convert for every row. convert casts the holder and item and hands them to
 * bindDirectory, so the data list must hold PhotoDirectory objects or that cast throws.
 */
package com.example.module_task.photo;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.glide.GlideApp;

import java.util.List;

import photopicker.entity.PhotoDirectory;

public class OtherAlbumAdapter extends BaseQuickAdapter {

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void convert(BaseViewHolder helper, Object item) {
        bindDirectory((MBaseViewHoler) helper, (PhotoDirectory) item);
    }


    public OtherAlbumAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void bindDirectory(MBaseViewHoler helper, PhotoDirectory item) {
        ImageView ivDirCover = helper.getView(R.id.iv_dir_cover);
        TextView tvDirName = helper.getView(R.id.tv_dir_name);
        TextView tvDirCount = helper.getView(R.id.tv_dir_count);

        // Covers are requested at 800 by 800 pixels with no animation or transformation, show a
        // photo placeholder while loading and a broken-image icon on error.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.dontAnimate()
                .dontTransform()
                .override(800, 800)
                .placeholder(com.example.photopicker.R.drawable.__picker_ic_photo_black_48dp)
                .error(com.example.photopicker.R.drawable.__picker_ic_broken_image_black_48dp);

        // thumbnail(0.1f) first shows the same image at a tenth of the requested size until the
        // full load finishes.
        GlideApp.with(mContext)
                .applyDefaultRequestOptions(requestOptions)
                .load(item.getCoverPath())
                .thumbnail(0.1f)
                .into(ivDirCover);

        tvDirName.setText(item.getName());
        // The count is the size of the directory's photo list, formatted into the
        // __picker_image_count string.
        tvDirCount.setText(tvDirCount.getContext().getString(R.string.__picker_image_count, item.getPhotos()
                .size()));
    }

    /**
     * Adds nothing to BaseViewHolder; it gives the adapter its own holder type to create and cast
     * to.
     */
    public static class MBaseViewHoler extends BaseViewHolder {

        public MBaseViewHoler(View view) {
            super(view);
        }
    }
}
