/*
 * Shows a grid of corrected submission images from ImgListBean. Each cell gets the image, a mark
 * number shown only for items without a video URL, and a success badge when isShowSuccess is true.
 * Remote URLs load through ImageLoader with loading and error placeholders. Local paths go through
 * loadImage, which uses a file Uri, or an android.resource Uri for the error icon when the file is
 * missing, and loads it with Glide. Every bind also gathers the image URLs of all non-video items
 * into a list that is passed to loadImage.
 */
package com.example.module_task.adapter;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.bean.ImgListBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photopicker.utils.ContextUtils;

public class RevisedAdapter extends BaseQuickAdapter {


    private AppCompatActivity activity;
    /**
     * Assigned and then read within a single loadImage call.
     */
    private Uri fileUri;

    public RevisedAdapter(int layoutResId, @Nullable List<ImgListBean> data, AppCompatActivity activity) {
        super(layoutResId, data);
        this.activity = activity;
    }

    /** Rows are made as MBaseViewHoler, which convert casts them to. */
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MBaseViewHoler(view);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem((MBaseViewHoler) helper, (ImgListBean) item);
    }

    protected void bindItem(MBaseViewHoler holer, ImgListBean item) {


        // Rebuilt from scratch on each bind.
        List<String> imgs = new ArrayList<>();

        ImageView imageView = holer.getView(R.id.item_revised_img);

        RoundTextView numView = holer.getView(R.id.item_revised_img_num);
        ImageView successView = holer.getView(R.id.item_revised_success);

        // Taps on the cell's default layout are reported as item child clicks.
        holer.addOnClickListener(R.id.item_revised_default_layout);

        // The mark is turned into text by string concatenation; the number is hidden whenever
        // videoUrl is non-empty.
        numView.setText(item.getMark() + "");
        numView.setVisibility(StringUtils2.isEmpty(item.getVideoUrl()) ? View.VISIBLE : View.GONE);

        if (item.isShowSuccess()) {
            successView.setVisibility(View.VISIBLE);
        } else {
            successView.setVisibility(View.GONE);
        }

        /*收集非视频的图片地址*/
        for (int i = 0; i < getData().size(); i++) {
            // Example: 4 items, 2 of them with a video URL, leave 2 image URLs in imgs.
            if (StringUtils2.isEmpty(((ImgListBean) getData().get(i)).getVideoUrl())) {
                imgs.add(((ImgListBean) getData().get(i)).getImgUrl());
            }
        }

        // imgUrl must not be null, since startsWith is called on it directly.
        if (item.getImgUrl().startsWith("http://") || item.getImgUrl().startsWith("https://")) {
            ImageLoader.loadImageWithPlaceholders(item.getImgUrl(),
                    R.drawable.submit_new_task_picture_loading_icon,
                    R.drawable.submit_new_task_picture_error_icon,
                    imageView);
        } else {
            loadImage(holer, imgs, imageView);
        }
    }

    private void loadImage(MBaseViewHoler holer, List<String> imgs, ImageView imageView) {
        // The path is read from the data list by adapter position rather than taken from the bound
        // item.
        if (AppShareUtils.isFileExists(((ImgListBean) getData().get(holer.getAdapterPosition())).getImgUrl())) {
            fileUri = Uri.fromFile(new File(((ImgListBean) getData().get(holer.getAdapterPosition())).getImgUrl()));
        } else {
            Resources res = mContext.getResources();
            fileUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + res.getResourcePackageName(R.drawable.submit_new_task_picture_error_icon)
                    + "/" + res.getResourceTypeName(R.drawable.submit_new_task_picture_error_icon) + "/"
                    + res.getResourceEntryName(R.drawable.submit_new_task_picture_error_icon));
        }
        // When canLoadImage returns false, no request is made and the ImageView keeps its previous
        // content.
        if (ContextUtils.canLoadImage(mContext)) {

            RequestOptions requestOptions = new RequestOptions();
            // The loading icon shows while the request runs, the error icon on failure;
            // thumbnail(0.1f) shows a tenth-size version first.
            requestOptions.centerCrop()
                    .placeholder(R.drawable.submit_new_task_picture_loading_icon)
                    .error(R.drawable.submit_new_task_picture_error_icon);

            Glide.with(mContext)
                    .asBitmap()
                    .load(fileUri)
                    .apply(requestOptions)
                    .thumbnail(0.1f)
                    .into(imageView);
        }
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
