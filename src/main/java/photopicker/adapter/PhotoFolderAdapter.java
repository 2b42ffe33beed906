/*
 * Feeds a list view of photo folders, reusing recycled row views. Each row shows the folder name,
 * the number of photos it holds and its cover, loaded through the given Glide RequestManager.
 */
package photopicker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.example.photopicker.R;

import java.io.File;
import java.util.List;

import photopicker.entity.PhotoDirectory;

/**
 * 相册列表（封面、名称、张数）
 */
public class PhotoFolderAdapter extends BaseAdapter {

    private final List<PhotoDirectory> directories;
    private final RequestManager glide;

    public PhotoFolderAdapter(RequestManager glide, List<PhotoDirectory> directories) {
        this.directories = directories;
        this.glide = glide;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return directories == null ? 0 : directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id beyond their position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.__picker_item_directory, parent, false);
        }
        PhotoDirectory directory = getItem(position);
        ImageView cover = convertView.findViewById(R.id.iv_dir_cover);
        ((TextView) convertView.findViewById(R.id.tv_dir_name)).setText(directory.getName());
        ((TextView) convertView.findViewById(R.id.tv_dir_count)).setText(String.valueOf(directory.getPhotos().size()));
        if (directory.getCoverPath() != null) {
            glide.load(new File(directory.getCoverPath())).into(cover);
        } else {
            // A reused row could still hold, or be loading, the previous folder's cover, so the
            // request is cleared and the image emptied.
            glide.clear(cover);
            cover.setImageDrawable(null);
        }
        return convertView;
    }
}
