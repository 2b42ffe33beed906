/*
 * Shows a swipeable pager of images whose paths come either from the fragment arguments written by
 * newInstance or later from setPhotos and showPhotos. In normal mode a PhotoPagerAdapter backs the
 * ViewPager and the save button is hidden. In gif mode each path gets its own
 * PhotoPageItemFragment paired with a gif path, and the save button asks the visible page to save
 * itself. initViews creates the lists and finds the views that showPhotos relies on, so it must
 * run before any showPhotos call.
 */
package photopicker.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.example.photopicker.R;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.glide.GlideApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photopicker.PhotoPickerActivity;
import photopicker.adapter.PhotoFragmentPagerAdapter;
import photopicker.adapter.PhotoPagerAdapter;

/**
 * A fragment that displays a list of images by given paths.
 */
public class ImagePagerFragment extends BaseFragment {

    public static final String PATHS_ARG = "PATHS";
    public static final String GIF_PATHS_ARG = "GIF_PATHS";
    public static final String CURRENT_ITEM_ARG = "ARG_CURRENT_ITEM";
    private int currentItem = 0;
    private ViewPager viewPager;
    private ArrayList<String> paths;
    private List<String> gifPaths = new ArrayList<>();
    private ImageView saveView;
    private PhotoPagerAdapter pagerAdapter;
    private PhotoFragmentPagerAdapter fragmentPagerAdapter;
    private List<PhotoPageItemFragment> pageFragments;
    private boolean gifMode = false;

    /**
     * Both lists are turned into string arrays, so neither may be null; the position is stored as
     * given and not checked against the list size.
     */
    public static ImagePagerFragment newInstance(List<String> paths, List<String> gifPaths, int currentItem) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray(PATHS_ARG, paths.toArray(new String[paths.size()]));
        bundle.putStringArray(GIF_PATHS_ARG, gifPaths.toArray(new String[gifPaths.size()]));
        bundle.putInt(CURRENT_ITEM_ARG, currentItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a PhotoPickerActivity host is told that the pager resumed; any other host gets no
        // callback.
        if (getActivity() instanceof PhotoPickerActivity) {
            ((PhotoPickerActivity) getActivity()).onImagePagerResumed();
        }
    }

    public void setPhotos(List<String> paths, List<String> gifPaths, int currentItem) {
        showPhotos(paths, gifPaths, currentItem, false);
    }

    /**
     * Replaces the displayed set each time it is called: a new adapter is built and attached, and
     * the pager then moves to currentItem.
     */
    public void showPhotos(List<String> paths, List<String> gifPaths, int currentItem, boolean gifMode) {
        // Clearing happens before copying, so an argument that is the same list as this.paths or
        // this.gifPaths would be emptied first.
        this.paths.clear();
        this.gifPaths.clear();
        this.paths.addAll(paths);
        if (gifPaths != null && !gifPaths.isEmpty())
            this.gifPaths.addAll(gifPaths);
        this.currentItem = currentItem;
        this.gifMode = gifMode;
        if (gifMode) {
            saveView.setVisibility(View.VISIBLE);
            pageFragments.clear();
            for (int i = 0; i < paths.size(); i++) {
                String gifPath;
                if (this.gifPaths != null && !this.gifPaths.isEmpty()) {
                    // Pages beyond the end of gifPaths reuse its last entry; with 3 paths and 2
                    // gif paths, page 2 gets gifPaths[1].
                    int index = i > this.gifPaths.size() - 1 ? this.gifPaths.size() - 1 : i;
                    gifPath = this.gifPaths.get(index);
                } else {
                    gifPath = "";
                }
                pageFragments.add(PhotoPageItemFragment.newInstance(paths.get(i), gifPath, gifMode));
            }
            // A new adapter is built over the rebuilt pageFragments on every gif-mode call.
            fragmentPagerAdapter = new PhotoFragmentPagerAdapter(getChildFragmentManager(), pageFragments);
            viewPager.setAdapter(fragmentPagerAdapter);
            // In gif mode the save button asks the visible page fragment to saveImage.
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (fragmentPagerAdapter != null) {
                        ((PhotoPageItemFragment) fragmentPagerAdapter.getItem(viewPager.getCurrentItem())).saveImage();
                    }
                }
            });
        } else {
            saveView.setVisibility(View.GONE);
            pagerAdapter = new PhotoPagerAdapter(GlideApp.with(this), this.paths, this.gifPaths, getContext(), gifMode);
            viewPager.setAdapter(pagerAdapter);
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pagerAdapter != null) {
                        // Saves the path at the pager's current position, which indexes this.paths
                        // directly.
                        pagerAdapter.savePhoto(ImagePagerFragment.this.paths.get(viewPager.getCurrentItem()));
                    }
                }
            });
            pagerAdapter.setGifMode(gifMode);
        }

        // Runs after the new adapter is attached, so the position applies to the new pages.
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.__picker_picker_fragment_image_pager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        saveView = (ImageView) findView(R.id.iv_pager_save);
        viewPager = (ViewPager) findView(R.id.vp_photos);
        paths = new ArrayList<>();
        // This local list shadows the field: arguments are read into it, and the field is filled
        // only through showPhotos.
        List<String> paths = new ArrayList<>();
        gifPaths = new ArrayList<>();
        pageFragments = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            String[] pathArray = bundle.getStringArray(PATHS_ARG);
            String[] gifPathArray = bundle.getStringArray(GIF_PATHS_ARG);
            paths.clear();
            gifPaths.clear();
            if (pathArray != null) {
                // Gif paths are taken from the arguments only when a path array is present.
                gifPaths = new ArrayList<>(Arrays.asList(gifPathArray));
                paths = new ArrayList<>(Arrays.asList(pathArray));
            }
            // Bundle.getInt yields 0 when the key is missing, so the first page is the default.
            currentItem = bundle.getInt(CURRENT_ITEM_ARG);
        }
        if (paths != null && !paths.isEmpty()) {
            // pass a copy, since showPhotos clears the field before copying from its argument
            showPhotos(paths, new ArrayList<>(gifPaths), currentItem, false);
        }
        // Fills pageFragments with the same clamping rule as showPhotos, using gifMode as it
        // stands after the showPhotos call above.
        for (int i = 0; i < paths.size(); i++) {
            String gifPath;
            if (gifPaths != null && !gifPaths.isEmpty()) {
                int index = i > gifPaths.size() - 1 ? gifPaths.size() - 1 : i;
                gifPath = gifPaths.get(index);
            } else {
                gifPath = "";
            }
            pageFragments.add(PhotoPageItemFragment.newInstance(paths.get(i), gifPath, gifMode));
        }
        // This adapter is not attached to the pager here; a gif-mode showPhotos call clears
        // pageFragments and builds a fresh one.
        fragmentPagerAdapter = new PhotoFragmentPagerAdapter(getChildFragmentManager(), pageFragments);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public ArrayList<String> getPaths() {
        return paths;
    }

    /**
     * Returns a list of zero or one path: empty when paths is null after onDestroy or the pager
     * position is past its end.
     */
    public ArrayList<String> getCurrentPath() {
        ArrayList<String> path = new ArrayList<>();
        int curr = viewPager.getCurrentItem();
        if (paths != null && paths.size() > curr) {
            path.add(paths.get(curr));
        }
        return path;
    }

    public int getCurrentIndex() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, getPaths returns null.
        paths.clear();
        paths = null;
        if (viewPager != null) {
            // Detaching the adapter lets the pager drop its current pages.
            viewPager.setAdapter(null);
        }
    }
}
