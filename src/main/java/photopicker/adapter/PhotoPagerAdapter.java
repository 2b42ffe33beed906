/*
 * Gives a ViewPager one full-size image per entry of paths; each page is an ImageView that also
 * serves as the page's key object. Glide fills the view while the host is alive, a tap calls
 * onBackPressed on the constructor's context, and destroyItem detaches the view and clears its
 * Glide request. Separately, savePhoto adds a local image file to the system gallery.
 */
package photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.RequestManager;
import com.example.photopicker.R;
import com.pelnotro.android.lib_common.utils.ToastUtils;

import java.io.File;
import java.util.List;

import photopicker.utils.AndroidLifecycleUtils;

/**
 * 大图预览：每页一张图片（本地文件或网址）；点击图片关闭预览
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final RequestManager glide;
    private final List<String> paths;
    private final List<String> gifPaths;
    private final Context context;
    private boolean gifMode;

    public PhotoPagerAdapter(RequestManager glide, List<String> paths, List<String> gifPaths, Context context, boolean gifMode) {
        this.glide = glide;
        this.paths = paths;
        this.gifPaths = gifPaths;
        this.context = context;
        this.gifMode = gifMode;
    }

    public void setGifMode(boolean gifMode) {
        this.gifMode = gifMode;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setId(R.id.iv_pager);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = paths.get(position);
        // When the context is finishing or destroyed, no request is started, so the page is added
        // but stays empty, without even the placeholder.
        if (AndroidLifecycleUtils.canLoadImage(container.getContext())) {
            Object model = path.startsWith("http") ? path : Uri.fromFile(new File(path));
            glide.load(model)
                    .placeholder(R.drawable.__picker_ic_photo_black_48dp)
                    .error(R.drawable.__picker_ic_broken_image_black_48dp)
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a non-Activity context the tap does nothing, and a finishing Activity is
                // not asked again.
                if (context instanceof android.app.Activity && !((android.app.Activity) context).isFinishing()) {
                    ((android.app.Activity) context).onBackPressed();
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    /**
     * 把本地图片存入系统相册
     */
    public void savePhoto(String path) {
        try {
            // insertImage reads the file at path and titles the entry with its file name; a null
            // result means the insert failed.
            String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), path, new File(path).getName(), null);
            ToastUtils.showShortToast(context, uri != null ? "已保存到相册" : "保存失败");
        } catch (Exception e) {
            ToastUtils.showShortToast(context, "保存失败");
        }
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never reached with it.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        glide.clear((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager drop and recreate every page on notifyDataSetChanged, so
        // changes to paths show on screen.
        return POSITION_NONE;
    }
}
