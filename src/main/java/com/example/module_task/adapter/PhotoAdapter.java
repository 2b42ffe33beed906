/*
 * Shows a grid of picked photo paths followed by an optional trailing footer cell, with the total
 * number of cells capped at maxPhotoCount. getItemCount and getItemViewType together decide how
 * many cells exist and which one is the footer, and onCreateViewHolder inflates a different layout
 * for each type. Every bound cell goes through convert into bindPhoto. Remote URLs load through
 * ImageLoader, while local paths go to loadPhoto, which uses Glide. All clicks, on the footer and
 * on photos, go to one OnItemClickListener with the adapter position, so the host tells the footer
 * apart by position.
 */
package com.example.module_task.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.io.File;
import java.util.ArrayList;

import photopicker.utils.ContextUtils;

/*
 * 照片
 * 适配器
 * */
public class PhotoAdapter extends BaseItemDraggableAdapter {

    /**
     * Set and then read within a single loadPhoto call: either a file Uri for an existing local
     * path or an android.resource Uri for the loading icon.
     */
    private Uri fileUri;

    private OnItemClickListener itemClickListener;

    /**
     * Returned by getItemViewType for the cell at index photoList.size(); onCreateViewHolder
     * inflates the footer layout for it.
     */
    public final static int VIEW_TYPE_FOOTER = 1;

    public final static int VIEW_TYPE_PHOTO = 2;

    private Context context;

    private LayoutInflater inflater;

    /**
     * Static, so every constructor call overwrites it; each adapter keeps its own limit in
     * maxPhotoCount.
     */
    public static int maxCount = 9;
    /**
     * Upper bound on the total number of cells, footer included, fixed for the life of this
     * adapter.
     */
    private final int maxPhotoCount;

    /**
     * Holds the list passed to the constructor, not a copy, so items the caller adds or removes
     * change getItemCount and the footer position.
     */
    private ArrayList<String> photoList;

    public PhotoAdapter(Context activity, ArrayList<String> paths) {
        // Passes the current static maxCount, so this adapter inherits the limit set by the most
        // recently constructed one, or 9 if none has been constructed yet.
        this(activity, paths, maxCount);
    }

    public PhotoAdapter(Context activity, ArrayList<String> paths, int maxCount) {
        super(paths);
        this.photoList = paths;
        this.context = activity;
        inflater = LayoutInflater.from(activity);
        PhotoAdapter.maxCount = maxCount;
        this.maxPhotoCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast holds because onCreateViewHolder only ever builds PhotoViewHolder; bindPhoto
        // reads the path by position rather than from item.
        bindPhoto((PhotoViewHolder) helper, (String) item);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;

        // Only the two view types that getItemViewType can return are handled here.
        switch (viewType) {
            case VIEW_TYPE_FOOTER:
                itemView = inflater.inflate(R.layout.item_dynamic_preview_footer, parent, false);
                break;

            case VIEW_TYPE_PHOTO:
                itemView = inflater.inflate(R.layout.item_dynamic_photo, parent, false);
                break;

        }
        PhotoViewHolder photoViewHolder = new PhotoViewHolder(itemView);
        return photoViewHolder;
    }

    //绑定提交任务图片的数据
    protected void bindPhoto(final PhotoViewHolder holder, final String photo) {

        // The branch is chosen from the view type at the holder's current position, so a footer
        // cell only gets its click listener and never loads an image.
        if (getItemViewType(holder.getAdapterPosition()) == VIEW_TYPE_PHOTO) {

            String file = photoList.get(holder.getAdapterPosition());
            //http和https开头的直接加载网络图片
            if (file.startsWith("http://") || file.startsWith("https://")) {
                // Remote images never get the GIF badge; hiding it clears a badge left visible by
                // a recycled holder.
                holder.gifStatusView.setVisibility(View.GONE);
                ImageLoader.loadImageAndPlaceholder(file, R.drawable.public_square_place_holder, holder.photoView);
            } else {
                loadPhoto(holder);
            }


            // getAdapterPosition is read when the click happens, not at bind time, so the listener
            // gets the current index even after cells are dragged.
            holder.selectedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });

            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        } else {
            // A footer click reports position photoList.size(), one past the last photo, which
            // lets the host tell it apart from a photo tap.
            holder.defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }
    }

    //加载照片
    private void loadPhoto(final PhotoViewHolder holder) {

        //若文件不存在，加载默认图，
        if (AppShareUtils.isFileExists(photoList.get((holder.getAdapterPosition())))) {
            fileUri = Uri.fromFile(new File(photoList.get(holder.getAdapterPosition())));
        } else {
            Resources res = context.getResources();
            fileUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                    "://" + res.getResourcePackageName(R.drawable.submit_new_task_picture_loading_icon)
                    + "/" + res.getResourceTypeName(R.drawable.submit_new_task_picture_loading_icon) + "/"
                    + res.getResourceEntryName(R.drawable.submit_new_task_picture_loading_icon));
        }
        //如果是gif，则展示标记
        if (photoList.get(holder.getAdapterPosition()).toLowerCase().endsWith(".gif")) {
            // The badge depends only on a case-insensitive ".gif" suffix; asBitmap below decodes a
            // still frame, so the badge is the only GIF cue.
            holder.gifStatusView.setVisibility(View.VISIBLE);
        } else {
            holder.gifStatusView.setVisibility(View.GONE);
        }

        // When canLoadImage returns false for the view's context, no request is made and the
        // ImageView keeps whatever it showed before.
        if (ContextUtils.canLoadImage(holder.photoView.getContext())) {
            RequestOptions requestOptions = new RequestOptions();
            // centerCrop fills the cell; the placeholder and error image are both the loading
            // icon, and thumbnail(0.1f) shows a tenth-size version first.
            requestOptions.centerCrop()
                    .placeholder(R.drawable.submit_new_task_picture_loading_icon)
                    .error(R.drawable.submit_new_task_picture_loading_icon);
            Glide.with(context)
                    .asBitmap()
                    .load(fileUri)
                    .apply(requestOptions)
                    .thumbnail(0.1f)
                    .into(holder.photoView);
        }
    }

    /**
     * Looks up every view once; a view whose id is not in the inflated layout stays null, and
     * bindPhoto only touches the views used by the cell's type.
     */
    public static class PhotoViewHolder extends BaseViewHolder {

        private ImageView photoView;
        private View selectedView;
        private View defaultLayout;
        private RoundTextView gifStatusView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectedView = itemView.findViewById(R.id.v_selected);
            defaultLayout = itemView.findViewById(R.id.item_dynamic_default_layout);
            gifStatusView = itemView.findViewById(R.id.v_gif_status);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra cell for the footer, capped at the limit. With limit 9: 3 photos give 4 cells,
        // while 9 photos give 10, capped to 9, so no footer is shown.
        int count = photoList.size() + 1;
        if (count > maxPhotoCount) {
            return maxPhotoCount;
        }
        return count;
    }

    /**
     * Index photoList.size() is the footer unless it equals maxPhotoCount. With limit 9 and 8
     * photos, index 8 is the footer; with 9 photos the count stops at 9, so index 9 is never asked
     * for.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        return position == photoList.size() && position != maxPhotoCount ? VIEW_TYPE_FOOTER : VIEW_TYPE_PHOTO;
    }

}
