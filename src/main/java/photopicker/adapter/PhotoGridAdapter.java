/*
 * Shows the photos of one folder at a time in a grid, with a camera cell first when the camera is
 * on and the first folder is showing. Selection lives in the adapter's own list of paths. Tapping
 * a photo's check view adds or removes its path, subject to a listener or to maxCount. Tapping the
 * photo either asks for a preview or acts as a tap on the check view. The setters for folder,
 * camera flag and selection only store values and call no notify method.
 */
package photopicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.example.photopicker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photopicker.entity.Photo;
import photopicker.entity.PhotoDirectory;
import photopicker.event.OnItemCheckListener;
import photopicker.event.OnPhotoClickListener;
import photopicker.utils.AndroidLifecycleUtils;

/**
 * 照片网格：当前相册的照片（可选第一格为相机），点选框勾选，点图片预览
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoViewHolder> {

    public static final int ITEM_TYPE_CAMERA = 100;
    public static final int ITEM_TYPE_PHOTO = 101;

    private final Context context;
    private final RequestManager glide;
    private final List<PhotoDirectory> photoDirectories;
    /**
     * Holds paths rather than Photo objects, so a photo stays checked when the folder changes.
     */
    private final ArrayList<String> selectedPhotos;
    private final int maxCount;
    /**
     * Index into photoDirectories; the camera cell can only show at index 0.
     */
    private int currentDirectoryIndex = 0;
    private boolean hasCamera = true;
    private boolean previewEnable = true;
    /**
     * Pixel width of one column, used as the size Glide loads each thumbnail at.
     */
    private final int imageSize;
    private OnItemCheckListener onItemCheckListener;
    private OnPhotoClickListener onPhotoClickListener;
    private View.OnClickListener onCameraClickListener;

    public PhotoGridAdapter(Context context, RequestManager requestManager, List<PhotoDirectory> photoDirectories,
                            ArrayList<String> orginalPhotos, int colNum, int maxCount) {
        this.context = context;
        this.glide = requestManager;
        this.photoDirectories = photoDirectories;
        // A copy of the original paths, so checking photos never changes the caller's list.
        this.selectedPhotos = new ArrayList<>();
        if (orginalPhotos != null) {
            selectedPhotos.addAll(orginalPhotos);
        }
        this.maxCount = maxCount;
        // Screen width split by columns, with colNum below 1 treated as 1: 1080 px over 4 columns
        // gives 270.
        this.imageSize = context.getResources().getDisplayMetrics().widthPixels / Math.max(colNum, 1);
    }

    private List<Photo> getCurrentPhotos() {
        // An index past the end, or no folders, gives an empty list instead of an exception.
        if (photoDirectories == null || photoDirectories.size() <= currentDirectoryIndex) {
            return new ArrayList<>();
        }
        List<Photo> photos = photoDirectories.get(currentDirectoryIndex).getPhotos();
        return photos == null ? new ArrayList<Photo>() : photos;
    }

    public List<String> getCurrentPhotoPaths() {
        List<String> paths = new ArrayList<>();
        for (Photo photo : getCurrentPhotos()) {
            paths.add(photo.getPath());
        }
        return paths;
    }

    public void setCurrentDirectoryIndex(int currentDirectoryIndex) {
        this.currentDirectoryIndex = currentDirectoryIndex;
    }

    public boolean showCamera() {
        // Both the view type and the item count go through this, so they change together.
        return hasCamera && currentDirectoryIndex == 0;
    }

    @Override
    public int getItemViewType(int position) {
        return (showCamera() && position == 0) ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.__picker_item_photo, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(itemView);
        // The camera cell hides the check view and shows a centered camera icon. Its click
        // listener is set once here, since onBindViewHolder returns early for this type.
        if (viewType == ITEM_TYPE_CAMERA) {
            holder.vSelected.setVisibility(View.GONE);
            holder.ivPhoto.setScaleType(ImageView.ScaleType.CENTER);
            holder.ivPhoto.setImageResource(R.drawable.__picker_camera);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onCameraClickListener != null) {
                        onCameraClickListener.onClick(view);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PhotoViewHolder holder, int position) {
        // Camera cells keep what onCreateViewHolder gave them.
        if (getItemViewType(position) != ITEM_TYPE_PHOTO) {
            return;
        }
        List<Photo> photos = getCurrentPhotos();
        // With the camera cell first, positions run one ahead of the photos: position 5 shows
        // photo 4.
        final Photo photo = photos.get(showCamera() ? position - 1 : position);
        // Loading is skipped when AndroidLifecycleUtils says the view's context cannot take an
        // image load.
        if (AndroidLifecycleUtils.canLoadImage(holder.ivPhoto.getContext())) {
            glide.load(new File(photo.getPath()))
                    .override(imageSize, imageSize)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(holder.ivPhoto);
        }
        // Both views take the selected state so each can reflect it.
        final boolean isChecked = selectedPhotos.contains(photo.getPath());
        holder.vSelected.setSelected(isChecked);
        holder.ivPhoto.setSelected(isChecked);
        holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPhotoClickListener != null) {
                    // The position is read at click time, since the holder may have moved since
                    // binding.
                    int pos = holder.getAdapterPosition();
                    if (previewEnable) {
                        // The listener gets the raw adapter position and whether the camera cell
                        // is showing, so it can shift to a photo index.
                        onPhotoClickListener.onClick(view, pos, showCamera());
                    } else {
                        // With preview off, tapping the photo runs the check view's click handler.
                        holder.vSelected.performClick();
                    }
                }
            }
        });
        holder.vSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = holder.getAdapterPosition();
                boolean checked = selectedPhotos.contains(photo.getPath());
                // The selection size after the toggle: with 3 selected, checking a new photo gives
                // 4 and unchecking one gives 2.
                int count = checked ? selectedPhotos.size() - 1 : selectedPhotos.size() + 1;
                boolean isEnable = true;
                // When a listener is set, it alone decides whether the toggle happens.
                if (onItemCheckListener != null) {
                    isEnable = onItemCheckListener.onItemCheck(pos, photo, count);
                } else if (!checked && maxCount > 0 && count > maxCount) {
                    // Without a listener, only adding is limited: with maxCount 9 and 9 selected,
                    // count 10 is refused; a maxCount of 0 or less means no limit.
                    isEnable = false;
                }
                if (isEnable) {
                    if (checked) {
                        selectedPhotos.remove(photo.getPath());
                    } else {
                        selectedPhotos.add(photo.getPath());
                    }
                    // Rebinds just this cell so both views show the new state.
                    notifyItemChanged(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int count = getCurrentPhotos().size();
        // One extra cell for the camera.
        return showCamera() ? count + 1 : count;
    }

    public void setOnItemCheckListener(OnItemCheckListener onItemCheckListener) {
        this.onItemCheckListener = onItemCheckListener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener onPhotoClickListener) {
        this.onPhotoClickListener = onPhotoClickListener;
    }

    public void setOnCameraClickListener(View.OnClickListener onCameraClickListener) {
        this.onCameraClickListener = onCameraClickListener;
    }

    public ArrayList<String> getSelectedPhotos() {
        // Returns the adapter's own list, so changes to it change the selection.
        return selectedPhotos;
    }

    public void setSelectedPhotos(ArrayList<String> photos) {
        // If the adapter's own list were passed, it would be cleared before being copied, which
        // would empty the selection.
        if (photos == selectedPhotos) {
            return;
        }
        selectedPhotos.clear();
        selectedPhotos.addAll(photos);
    }

    public void setShowCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }

    public void setPreviewEnable(boolean previewEnable) {
        this.previewEnable = previewEnable;
    }

    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivPhoto;
        public View vSelected;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            vSelected = itemView.findViewById(R.id.v_selected);
        }
    }
}
