/*
 * Hosts a photo grid fragment and returns the chosen photo paths to the caller. initView reads
 * options from the intent, creates or reuses the grid fragment under tag "tag", and wires title
 * taps to the album list and grid checks to updateSelectionCount. That method keeps the
 * title-right text and the done button in line with the number of checked photos, and refuses a
 * check that would pass the limit. A preview fragment can replace the grid on the back stack, and
 * onBackPressed pops it first. Photo lists returned from other screens are passed back into the
 * grid.
 */
package com.example.module_task.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.module_task.R;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundDelegate;
import com.pelnotro.android.lib_common.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

import photopicker.entity.Photo;
import photopicker.entity.PhotoDirectory;
import photopicker.fragment.ImagePagerFragment;

public class PhotoPickerCustomActivity extends BaseActivity {

    private ImageView backButton;
    private TextView titleText;
    private ImageView titleCenterImage;
    private TextView rightText;
    private FrameLayout container;
    private RoundTextView previewButton;
    private LinearLayout previewLayout;
    private CheckBox originalCheckBox;
    /**
     * Paths already chosen before this screen opened; they are passed to the fragment and set the
     * starting count.
     */
    private ArrayList<String> originalPhotos;
    private List<PhotoDirectory> directories;
    private PhotoPickerCustomFragment pickerFragment;
    /**
     * Set only by showPreviewFragment; onBackPressed uses its visibility to decide whether back
     * pops the preview or leaves the screen.
     */
    private ImagePagerFragment previewFragment;
    /**
     * Upper limit on checked photos; the default of 3 is overwritten from MAX_COUNT in initView
     * before any count update uses it.
     */
    private int maxCount = 3;
    private boolean resultDelivered = false;
    private boolean finishing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker_1;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.community_photo_title_rl)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (ImageView) findViewById(R.id.community_photo_iv);
        titleText = (TextView) findViewById(R.id.community_photo_title_tv);
        titleCenterImage = (ImageView) findViewById(R.id.community_photo_title_center_iv);
        rightText = (TextView) findViewById(R.id.community_photo_title_right_tv);
        container = (FrameLayout) findViewById(R.id.community_photo_container);
        previewButton = (RoundTextView) findViewById(R.id.community_photo_preview_tv);
        previewLayout = (LinearLayout) findViewById(R.id.community_photo_preview_ll);
        originalCheckBox = (CheckBox) findViewById(R.id.community_photo_radio);
        // The original-image checkbox only changes its text colour here; its checked state is read
        // later when the done button builds the result.
        originalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    originalCheckBox.setTextColor(getResources().getColor(R.color.color_FFC910));
                } else {
                    originalCheckBox.setTextColor(getResources().getColor(R.color.color_333333));
                }
            }
        });
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        boolean isShowGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        // Must be read before the updateSelectionCount call below, which compares against it.
        maxCount = getIntent().getIntExtra("MAX_COUNT", 3);
        final int column = getIntent().getIntExtra("column", 4);
        //照片原图
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");
        if (originalPhotos != null) {
            // With no ORIGINAL_PHOTOS extra this is skipped, so the buttons keep their layout
            // state until the first check.
            updateSelectionCount(originalPhotos.size());
        }
        // Here we apply fragment pending transactions immediately, this is a very bad smell.
        // If we don't do this, we might not be able to get a reference to the fragment through findFragmentByTag().
        pickerFragment = (PhotoPickerCustomFragment) getSupportFragmentManager().findFragmentByTag("tag");

        if (pickerFragment == null) {
            pickerFragment = PhotoPickerCustomFragment.newInstance(showCamera, isShowGif, previewEnabled, column, maxCount, originalPhotos);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.community_photo_container, pickerFragment, "tag")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both the title arrow and the title text open the album list.
        titleCenterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerFragment.openAlbumList();
            }
        });
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerFragment.openAlbumList();
            }
        });
        /**
         * 更新
         */
        pickerFragment.setAlbumCallback(new PhotoPickerCustomFragment.CustomAlbumCallback() {
            @Override
            public void onAlbumNameChanged(String title) {
                titleText.setText(title);
            }

            @Override
            public void onExpandedChanged(boolean isExpanded) {
                // The arrow swaps between two drawables to show whether the album list is open.
                ImageLoader.loadResourceOriginalSize(isExpanded ? R.drawable.hot_btn_more : R.drawable.report_btn_more, titleCenterImage);
            }

        });
        pickerFragment.getGridAdapter().setOnItemCheckListener(new photopicker.event.OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, Photo photo, int selectedItemCount) {
                // Returns false when updateSelectionCount reports the count over maxCount, and
                // true otherwise; the grid adapter uses this to accept or refuse the check. For
                // example, with maxCount 3 a fourth check gives 4 > 3, so a toast shows and false
                // comes back.
                return !updateSelectionCount(selectedItemCount);
            }
        });
    }

    //修改选择照片数量
    public boolean updateSelectionCount(int selectedItemCount) {
        if (selectedItemCount > 0) {
            // With at least one photo, the title-right text opens a preview starting at the first
            // photo. It reads the grid's selection at tap time, not when the listener is set.
            rightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    photopicker.PhotoPreview.builder()
                            .setPhotos(pickerFragment.getGridAdapter().getSelectedPhotos())
                            .setCurrentItem(0)
                            .start(mActivity);
                }
            });
            rightText.setTextColor(getResources().getColor(R.color.color_FFC910));
        } else {
            // With zero photos the listener is removed, so taps do nothing and the text turns
            // grey.
            rightText.setOnClickListener(null);
            rightText.setTextColor(getResources().getColor(R.color.color_999999));
        }
        if (selectedItemCount > maxCount) {
            ToastUtils.showShortToast(mContext, "最多能添加" + maxCount + "张哟");
            return true;
        } else {
            // The label shows the count against the limit; for example, count 2 with maxCount 3
            // gives (2/3).
            previewButton.setText("完成（" + selectedItemCount + "/" + maxCount + "）");
            RoundDelegate delegate = previewButton.getDelegate();
            if (selectedItemCount > 0) {
                previewButton.setTextColor(getResources().getColor(R.color.white));
                delegate.setBackgroundColor(getResources().getColor(R.color.color_FFC910));
                previewButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the selection when tapped, and sets RESULT_OK and closes only if
                        // it is non-empty. The paths go under SELECTED_PHOTOS and the
                        // original-image checkbox state under isCheckOriginal.
                        final Intent intent = new Intent();
                        ArrayList<String> photos = null;
                        if (pickerFragment != null) {
                            photos = pickerFragment.getGridAdapter().getSelectedPhotos();
                        }
                        if (photos != null && photos.size() > 0) {
                            intent.putStringArrayListExtra("SELECTED_PHOTOS", photos);
                            intent.putExtra("isCheckOriginal", originalCheckBox.isChecked());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            } else {
                previewButton.setOnClickListener(null);
                previewButton.setTextColor(getResources().getColor(R.color.color_999999));
                delegate.setBackgroundColor(getResources().getColor(R.color.color_E5E5E5));
            }
            return false;
        }
    }

    /**
     * Puts the preview in the grid's container and adds it to the back stack so back can restore
     * the grid; the bottom bar is hidden while the preview shows.
     */
    public void showPreviewFragment(ImagePagerFragment fragment) {
        previewFragment = fragment;
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.community_photo_container, previewFragment)
                .addToBackStack(null)
                .commit();
        previewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // While the preview is visible, back pops it and shows the bottom bar again, or does
        // nothing if the back stack is empty; otherwise the default back handling runs.
        if (previewFragment != null && previewFragment.isVisible()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                previewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Empty body, so calling this hook on this screen has no effect.
     */
    @Override
    public void finishActivity() {
    }

    public void refreshPreviewState() {
        if (pickerFragment != null && pickerFragment.isResumed()) {
            List<String> selected = pickerFragment.getGridAdapter().getSelectedPhotos();
            if (selected != null) {
                int count = selected.size();
            }
        } else if (previewFragment != null && previewFragment.isResumed()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only RESULT_OK from requests 233 or 666. A returned SELECTED_PHOTOS list updates
        // the count, and while the grid is visible it is forwarded to the grid fragment's
        // onActivityResult.
        if (resultCode == RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            ArrayList<String> selectedPhotos = null;
            if (data != null) {
                selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            if (selectedPhotos != null) {
                updateSelectionCount(selectedPhotos.size());
                if (pickerFragment != null && pickerFragment.isVisible()) {
                    Intent intent = new Intent();
                    // Sends a new ArrayList copy so the fragment gets its own list rather than the
                    // one inside the incoming intent.
                    intent.putExtra("SELECTED_PHOTOS", new ArrayList<String>(selectedPhotos));
                    pickerFragment.onActivityResult(requestCode, resultCode, intent);
                }
            }
        }

    }
}
