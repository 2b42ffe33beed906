/*
 * Lets the user pick a photo from a grid fragment, sends it to the system crop activity, and
 * returns the cropped file's URI to the caller. initView reads the intent extras, creates or
 * reuses the grid fragment, and wires the title to the album list and the right title button to
 * launching a crop. createCropIntent stores the output file location in cropUri.
 * onSaveInstanceState keeps cropUri across recreation so that onActivityResult can return it as
 * SELECTED_PHOTOS once the crop finishes. showPreviewFragment and onBackPressed switch the title
 * views as the preview is pushed and popped.
 */
package com.example.module_task.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.module_task.R;
import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import photopicker.entity.Photo;
import photopicker.entity.PhotoDirectory;
import photopicker.fragment.ImagePagerFragment;

public class PhotoPickerOneActivity extends BaseActivity {

    /**
     * Overwritten from the MAX_COUNT extra in initView; a value of 1 or less puts the item-check
     * listener into single-selection mode.
     */
    private int maxCount = 3;
    private boolean showGif = false;
    private boolean previewEnabled = false;

    private ImageView backIv;
    private TextView titleTv;
    private ImageView titleCenterIv;
    private TextView rightTitleTv;

    private PhotoPickerFragmentOne photoPickerFragment;
    private ImagePagerFragment previewFragment;

    private FrameLayout container;
    private ArrayList<String> originalPhotos;
    private List<PhotoDirectory> directories;
    /**
     * Set only by createCropIntent or by restoring saved state, so it names the most recently
     * requested crop output file; it is null before any crop is started.
     */
    private Uri cropUri;
    private static final int REQUEST_CROP = 546;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_picker_one;
    }

    @Override
    protected void setStatusBar() {
        ImmersionBar.with(this)
                .titleBarMarginTop(R.id.community_one_photo_title_rl)
                .navigationBarEnable(false)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backIv = (ImageView) findViewById(R.id.community_one_photo_iv);
        titleTv = (TextView) findViewById(R.id.community_one_photo_title_tv);
        titleCenterIv = (ImageView) findViewById(R.id.community_one_photo_title_center_iv);
        rightTitleTv = (TextView) findViewById(R.id.community_one_photo_title_right_tv);
        rightTitleTv.setVisibility(View.GONE);

        container = (FrameLayout) findViewById(R.id.community_one_photo_container);
        // The activity can be destroyed while the crop screen is in front; without this restore,
        // onActivityResult would see a null cropUri and return nothing.
        if (savedInstanceState != null) {
            cropUri = savedInstanceState.getParcelable("cropUri");
        }

        // 显示相机
        boolean showCamera = getIntent().getBooleanExtra("SHOW_CAMERA", true);
        // 显示动态图片格式
        boolean showGif = getIntent().getBooleanExtra("SHOW_GIF", false);
        // 预览功能
        boolean previewEnabled = getIntent().getBooleanExtra("PREVIEW_ENABLED", true);
        // 最大张数
        maxCount = getIntent().getIntExtra("MAX_COUNT", 3);
        // 设置Grid分割
        int columnNumber = getIntent().getIntExtra("column", 4);
        // 原始图片
        originalPhotos = getIntent().getStringArrayListExtra("ORIGINAL_PHOTOS");

        // When ORIGINAL_PHOTOS is absent, the right button keeps its layout colour and gets no
        // click listener until an item is checked.
        if (originalPhotos != null) {
            updateRightButton(originalPhotos.size());
        }

        // Looking the fragment up by tag reuses the instance the FragmentManager restored after
        // recreation instead of adding a second one. executePendingTransactions runs the commit
        // immediately, before the callbacks below are attached.
        photoPickerFragment = (PhotoPickerFragmentOne) getSupportFragmentManager().findFragmentByTag("tag");
        if (photoPickerFragment == null) {
            photoPickerFragment = PhotoPickerFragmentOne.newInstance(showCamera, showGif, previewEnabled, columnNumber, maxCount, originalPhotos);
            getSupportFragmentManager().beginTransaction().replace(R.id.community_one_photo_container, photoPickerFragment, "tag")
                    .commit();
            getSupportFragmentManager().executePendingTransactions();
        }

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // title 点击事件
        titleCenterIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPickerFragment.openAlbumList();
            }
        });
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPickerFragment.openAlbumList();
            }
        });

        // Keeps the title in step with the fragment: the album name becomes the title text, and
        // the expanded state picks the arrow drawable.
        photoPickerFragment.setAlbumCallback(new PhotoPickerFragmentOne.AlbumCallback() {
            @Override
            public void onAlbumNameChanged(String name) {
                titleTv.setText(name);
            }

            @Override
            public void onExpandedChanged(boolean isExpanded) {
                ImageLoader.loadResourceOriginalSize(isExpanded ? R.drawable.hot_btn_more : R.drawable.report_btn_more,titleCenterIv );
            }
        });

        // Every check turns the right button green. In single mode, tapping a photo that is not
        // already selected clears the selection and redraws the grid. The button's listener is
        // then replaced so it crops that photo, e.g. with A selected and maxCount 1, tapping B
        // clears A and the button crops B.
        photoPickerFragment.getGridAdapter().setOnItemCheckListener(new photopicker.event.OnItemCheckListener() {
            @Override
            public boolean onItemCheck(int position, final Photo photo, int itemWidth) {
                rightTitleTv.setTextColor(getResources().getColor(R.color.color_63D798));
                // 单选模式
                if(maxCount <= 1){
                    List<String> photos = photoPickerFragment.getGridAdapter().getSelectedPhotos();
                    if ( !photos.contains(photo.getPath())) {
                        //可以选择单个图片
                        photos.clear();
                        photoPickerFragment.getGridAdapter().notifyDataSetChanged();
                    }
                    rightTitleTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                                StrictMode.setVmPolicy(builder.build());
                            }
                            Intent intent = createCropIntent(Uri.parse("file://"+photo.getPath()));
                            startActivityForResult(intent, REQUEST_CROP);
                        }
                    });
                }
                return true;
            }
        });
    }

    // 裁剪按钮
    public boolean updateRightButton(int count) {
        if (count > 0) {
            rightTitleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    ArrayList<String> selectedPhotos = null;
                    if(photoPickerFragment != null){
                        selectedPhotos = photoPickerFragment.getGridAdapter().getSelectedPhotos();
                    }
                    // The selection is read at click time, not taken from count, so an empty
                    // selection at that moment makes the click do nothing.
                    if(null != selectedPhotos && selectedPhotos.size() > 0){
                        LogUtils.debug(selectedPhotos.get(0) + "path = ");
                        if (Build.VERSION.SDK_INT >= 24) {
                            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                            StrictMode.setVmPolicy(builder.build());
                        }
                        Intent intent = createCropIntent(Uri.parse("file://" + selectedPhotos.get(0)));
                        startActivityForResult(intent, REQUEST_CROP);
                    }
                }
            });
            rightTitleTv.setTextColor(getResources().getColor(R.color.color_63D798));
        } else {
            rightTitleTv.setTextColor(getResources().getColor(R.color.color_999999));
        }
        return false;
    }

    private Intent createCropIntent(Uri mImageUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Output goes to temp/<current milliseconds>.jpg under external storage, giving each crop
        // a new name; missing parent directories are created first.
        File path = new File(Environment.getExternalStorageDirectory(), "/temp/"+ System.currentTimeMillis() +".jpg");
        if (!path.getParentFile().exists()) {
            path.getParentFile().mkdirs();
        }
        Uri uritempFile = Uri.fromFile(path);
        // Saved before returning so that onActivityResult and onSaveInstanceState know where the
        // cropped image will be written.
        cropUri = uritempFile;
        intent.putExtra("crop", true);
        // The aspect ratio extras depend on Build.MANUFACTURER; every other manufacturer gets a
        // square 1:1 crop.
        if(Build.MANUFACTURER.equals("HUAWEI")){
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
        }else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        }
        intent.putExtra("scale", true);
        // No bitmap is requested in the result; the image is expected at EXTRA_OUTPUT. This is why
        // onActivityResult reads cropUri and ignores the returned data.
        intent.putExtra("return-data", false);
        if (mImageUri != null) {
            intent.setDataAndType(mImageUri, "image/*");
        }
        if (uritempFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        }
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Replaces the grid with the preview and adds the change to the back stack, so Back pops back
     * to the grid. It also shows the right button and hides both title views.
     */
    public void showPreviewFragment(ImagePagerFragment fragment) {
        previewFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.community_one_photo_container, previewFragment)
                    .addToBackStack(null).commit();
        // 完成按钮显示
        rightTitleTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.GONE);
        titleCenterIv.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back pops only while the preview is visible and the back stack is non-empty, and it
        // restores the title views. Otherwise the default behaviour runs and the activity closes.
        if (previewFragment != null && previewFragment.isVisible()) {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
                // 完成按钮隐藏
                rightTitleTv.setVisibility(View.GONE);
                titleTv.setVisibility(View.VISIBLE);
                titleCenterIv.setVisibility(View.VISIBLE);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finishActivity() {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in initView, so the pending crop output survives process or
        // configuration recreation.
        outState.putParcelable("cropUri", cropUri);
    }

    public void refreshSelectedCount() {
        // Recounts only while the grid fragment is resumed; a null selection list counts as zero
        // and greys the button.
        if (photoPickerFragment != null && photoPickerFragment.isResumed()) {
            List<String> selectedPhotos = photoPickerFragment.getGridAdapter().getSelectedPhotos();
            updateRightButton(selectedPhotos == null ? 0 : selectedPhotos.size());
        } else if (previewFragment != null && previewFragment.isResumed()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // For these two request codes, the returned SELECTED_PHOTOS list updates the button. A
            // copy is then forwarded to the grid fragment, but only if that fragment is visible.
            if (requestCode == 233 || requestCode == 666) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                if (photos != null) {
                    updateRightButton(photos.size());
                    if (photoPickerFragment != null && photoPickerFragment.isVisible()) {
                        Intent intent = new Intent();
                        intent.putExtra("SELECTED_PHOTOS", new ArrayList<>(photos));
                        photoPickerFragment.onActivityResult(requestCode, resultCode, intent);
                    }
                }
            }
            if(requestCode == REQUEST_CROP){
                ArrayList<String> photos = new ArrayList<>();
                if (cropUri != null) {
                    photos.add(cropUri.toString());
                    Intent it = new Intent();
                    it.putStringArrayListExtra("SELECTED_PHOTOS", photos);
                    setResult(RESULT_OK, it);
                    finish();
                }
            }

        }
    }
}
