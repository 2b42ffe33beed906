/*
 * Shows a list of photo paths full screen through an ImagePagerFragment. A page counter sits at
 * the top left and, unless turned off, a delete button at the top right. The paths come from the
 * launching intent or from saved state, and deleting edits that same list. Leaving the screen
 * returns whatever is left as an OK result under SELECTED_PHOTOS.
 */
package photopicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;

import java.util.ArrayList;

import photopicker.fragment.ImagePagerFragment;

/**
 * 大图预览页：用 ImagePagerFragment 逐张显示照片，可删除当前一张；返回时把留下的照片交回调用方
 */
public class PhotoPickerActivity extends BaseActivity {

    /**
     * Used both as the saved-state key and as the result extra.
     */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";

    private ImagePagerFragment pagerFragment;
    private ArrayList<String> paths;
    private TextView titleView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        // the screen is built in code
        return 0;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Saved state wins, so deletions made before a recreation are kept; otherwise the list
        // comes from the intent.
        paths = savedInstanceState != null
                ? savedInstanceState.getStringArrayList(KEY_SELECTED_PHOTOS)
                : getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        int currentItem = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);
        // Without the extra, the delete button is shown.
        boolean showDelete = getIntent().getBooleanExtra(PhotoPreview.EXTRA_SHOW_DELETE, true);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        FrameLayout container = new FrameLayout(this);
        // This container has no layout file, so the generated id is what lets the fragment
        // transaction below find it.
        container.setId(View.generateViewId());
        root.addView(container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView = new TextView(this);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(24, 24, 24, 24);
        root.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        if (showDelete) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setPadding(24, 24, 24, 24);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);

        pagerFragment = ImagePagerFragment.newInstance(paths, new ArrayList<String>(), currentItem);
        // commitNow attaches the fragment before initView returns instead of on a later pass.
        getSupportFragmentManager().beginTransaction().replace(container.getId(), pagerFragment).commitNow();
    }

    /**
     * 预览页回到前台时刷新页码
     */
    public void onImagePagerResumed() {
        if (pagerFragment != null && pagerFragment.getViewPager() != null) {
            // Index 0 of 3 photos reads "1/3".
            titleView.setText((pagerFragment.getCurrentIndex() + 1) + "/" + paths.size());
        }
    }

    private void deleteCurrent() {
        int index = pagerFragment.getCurrentIndex();
        // An index outside the list deletes nothing.
        if (index < 0 || index >= paths.size()) {
            return;
        }
        paths.remove(index);
        if (paths.isEmpty()) {
            // With the last photo gone, the screen closes and hands back an empty list.
            onBackPressed();
            return;
        }
        // The pager gets a copy, and the index is clamped: removing index 2 of 3 leaves 2 photos
        // and shows index 1.
        pagerFragment.showPhotos(new ArrayList<>(paths), new ArrayList<String>(), Math.min(index, paths.size() - 1), false);
        // Updates the counter for the new list right away.
        onImagePagerResumed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_SELECTED_PHOTOS, paths);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The result is set before super.onBackPressed finishes the activity, so it is what the
        // caller receives.
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
