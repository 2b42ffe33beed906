package com.example.module_task.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.glide.GlideApp;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.AppShareUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Draggable list of picture paths (remote URLs or local file paths), showing at most the limit
 * given at construction.
 */
public class SubmitNewTaskAdapter extends BaseItemDraggableAdapter {
    /**
     * The only view type; getItemViewType returns it for every position, and bindPicture binds
     * only this type.
     */
    public static final int TYPE_PICTURE = 2;
    /**
     * Static, so every constructor call overwrites it; each adapter keeps its own limit in
     * maxPictureCount.
     */
    public static int maxCount = 9;
    private final int maxPictureCount;
    /**
     * Also passed to the base adapter. bindPicture and loadImage read paths from this field by
     * adapter position, not from the item argument.
     */
    private ArrayList<String> pictureList;
    private final LayoutInflater inflater;
    /**
     * Shared by every bind; loadImage sets it each time before passing it to Glide.
     */
    private Uri imageUri;
    /**
     * When null, taps on the image and the delete button do nothing.
     */
    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }


    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item must be a String path, and the holder must come from onCreateViewHolder;
        // otherwise these casts throw.
        bindPicture((PictureViewHolder) holder, (String) item);
    }


    public SubmitNewTaskAdapter(Context context, ArrayList<String> pictureList) {
        // Takes whatever the static maxCount holds now: 9, or the limit from the last
        // three-argument construction.
        this(context, pictureList, maxCount);
    }

    public SubmitNewTaskAdapter(Context mContext, ArrayList<String> pictureList, int maxCount) {
        super(pictureList);
        this.pictureList = pictureList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // Changes the default for any later two-argument construction.
        SubmitNewTaskAdapter.maxCount = maxCount;
        this.maxPictureCount = maxCount;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return new PictureViewHolder(inflater.inflate(R.layout.item_submit_new_task, parent, false));
    }

    protected void bindPicture(PictureViewHolder holder, String path) {
        if (getItemViewType(holder.getAdapterPosition()) == TYPE_PICTURE) {
            // Guards the get below against an empty list.
            if (pictureList.size() == 0) {
                return;
            }
            String velocityScrollSpeed = (pictureList.get(holder.getAdapterPosition()));
            if (velocityScrollSpeed.startsWith("http://") || velocityScrollSpeed.startsWith("https://")) {
                ImageLoader.loadImageWithPlaceholders(velocityScrollSpeed, R.drawable.submit_new_task_picture_error_icon,
                        R.drawable.submit_new_task_picture_loading_icon, holder.image);
            } else {
                loadImage(holder);
            }
            // Position is read when the click happens, so a row moved by dragging reports its
            // current index.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            // Calls the same listener as the image, so the receiver has to check which view was
            // clicked.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }

    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Caps what is shown. For example, 12 paths with a limit of 9 show 9, and the other 3 stay
        // in the list.
        return pictureList.size() > maxPictureCount ? maxPictureCount : pictureList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PICTURE;
    }

    static class PictureViewHolder extends BaseViewHolder {
        public ImageView image;
        public ImageView deleteButton;

        public PictureViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_submit_new_task_img);
            deleteButton = itemView.findViewById(R.id.item_submit_new_task_delete);
        }
    }

    private void loadImage(PictureViewHolder holder) {
        // Local path that exists: becomes a file URI.
        if (AppShareUtils.isFileExists((pictureList.get(holder.getAdapterPosition())))) {
            imageUri = Uri.fromFile(new File((pictureList.get(holder.getAdapterPosition()))));
        } else {
            // Missing local file: fall back to the error icon resource
            Resources r = mContext.getResources();
            imageUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                    + "://" + r.getResourcePackageName(R.drawable.submit_new_task_picture_error_icon)
                    + "/" + r.getResourceTypeName(R.drawable.submit_new_task_picture_error_icon) + "/" + r.getResourceEntryName(R.drawable.submit_new_task_picture_error_icon));
        }
        // Glide runs only when canLoadImage accepts the image view's context; otherwise the view
        // keeps its current content.
        if (photopicker.utils.AndroidLifecycleUtils.canLoadImage(holder.image.getContext())) {
            // thumbnail(0.1F) first shows a tenth-size version while the full bitmap loads.
            GlideApp.with(mContext).asBitmap().load(imageUri).apply(new RequestOptions().centerCrop().placeholder(R.drawable.submit_new_task_picture_loading_icon)
                    .error(R.drawable.submit_new_task_picture_error_icon)).thumbnail(0.1F).into(holder.image);
        }
    }

}
