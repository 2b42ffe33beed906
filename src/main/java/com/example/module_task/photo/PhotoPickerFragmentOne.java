/*
 * Shows the device's photos in a staggered grid with an optional camera cell for selecting up to a
 * limit of them, and previews a tapped photo only when the limit is one. onCreate reads the
 * arguments written by newInstance, builds the grid and folder adapters over one shared
 * directories list, and starts a MediaStore scan that refills that list in place. Album changes
 * come back from OtherAlbumActivity under request 235 and result 236, a camera shot under code 1
 * is added at the front of the first directory without being selected, and codes 234 or 555
 * replace the selection. Glide loading pauses on fast scrolls and resumes when slow or idle.
 */
package com.example.module_task.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.RequestManager;
import com.example.module_task.R;
import com.pelnotro.android.lib_common.base.BaseFragment;
import com.pelnotro.android.lib_common.glide.GlideApp;
import com.pelnotro.android.lib_common.utils.AppShareUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import photopicker.adapter.PhotoFolderAdapter;
import photopicker.adapter.PhotoGridAdapter;
import photopicker.entity.Photo;
import photopicker.entity.PhotoDirectory;
import photopicker.event.OnPhotoClickListener;
import photopicker.fragment.ImagePagerFragment;
import photopicker.utils.AndroidLifecycleUtils;
import photopicker.utils.ImageCaptureManager;
import photopicker.utils.MediaStoreHelper;
import photopicker.utils.PermissionsUtils;

public class PhotoPickerFragmentOne extends BaseFragment  {

    /**
     * Argument keys shared by newInstance and onCreate; the preview flag is stored under the
     * literal "PREVIEW_ENABLED".
     */
    private static final String KEY_CAMERA = "camera";
    private static final String KEY_GIF = "gif";
    private static final String KEY_COLUMN = "column";
    private static final String KEY_COUNT = "count";
    private static final String KEY_ORIGIN = "origin";

    private ImageCaptureManager captureManager;
    private PhotoGridAdapter gridAdapter;
    private PhotoFolderAdapter folderAdapter;
    /**
     * The same list object is handed to the grid adapter, so it is cleared and filled in place.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Shared by both adapters; the scan callback uses clear/addAll so they keep seeing this list.
     * onDestroy sets it to null.
     */
    private List<PhotoDirectory> directories;

    public ListPopupWindow getFolderPopup() {
        return folderPopup;
    }

    private ListPopupWindow folderPopup;
    private RequestManager requestManager;
    int columnCount;

    private AlbumCallback albumCallback;
    /**
     * Caps the folder popup's height at this many rows.
     */
    public static int MAX_POPUP_ITEMS= 4;
    /**
     * Vertical scroll delta in pixels above which image loading is paused.
     */
    private int scrollThreshold = 30;
    /**
     * Fallback limit of 9 when the arguments carry no KEY_COUNT.
     */
    private int selectLimit = 9;

    /**
     * Told true when the album list opens and false when it returns 236, together with the chosen
     * album's name.
     */
    public interface AlbumCallback {
        void onAlbumNameChanged(String albumName);
        void onExpandedChanged(boolean expanded);
    }

    /**
     * count becomes selectLimit and origin the preselected paths.
     */
    public static PhotoPickerFragmentOne newInstance(boolean showCamera, boolean showGif, boolean previewEnable,
                                                  int column, int count, ArrayList<String> origin) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_CAMERA, showCamera);
        args.putBoolean(KEY_GIF, showGif);
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt(KEY_COLUMN, column);
        args.putInt(KEY_COUNT, count);
        args.putStringArrayList(KEY_ORIGIN, origin);

        PhotoPickerFragmentOne fragment = new PhotoPickerFragmentOne();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //旋转时不重建Fragment
        setRetainInstance(true);
        // Glide requests follow this fragment's lifecycle and are paused and resumed by the scroll
        // listener.
        requestManager = GlideApp.with(this);


        directories = new ArrayList<>();
        // Clears first so selectedPaths holds exactly the origin paths.
        selectedPaths.clear();
        ArrayList<String> originData = getArguments().getStringArrayList(KEY_ORIGIN);
        if (originData != null) {
            selectedPaths.addAll(originData);
        }
        columnCount = getArguments().getInt(KEY_COLUMN, 4);
        selectLimit = getArguments().getInt(KEY_COUNT, selectLimit);
        boolean showCamera = getArguments().getBoolean(KEY_CAMERA, true);
        boolean previewEnable = getArguments().getBoolean("PREVIEW_ENABLED", true);

        gridAdapter = new PhotoGridAdapter(getActivity(), requestManager, directories, selectedPaths, columnCount, selectLimit);
        gridAdapter.setShowCamera(showCamera);
        gridAdapter.setPreviewEnable(previewEnable);
        gridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View view, int position, boolean showCamera) {
                // Only a single-selection picker opens the preview; with a larger limit a tap on a
                // photo does nothing here.
                if (selectLimit == 1) {
                    // The camera cell occupies position 0 when shown, so position 3 maps to photo
                    // 2.
                    int index = showCamera ? position - 1 : position;

                    // Preview opens on the current directory's paths with an empty selection list,
                    // inside the host PhotoPickerOneActivity.
                    ImagePagerFragment fragment = ImagePagerFragment.newInstance(gridAdapter.getCurrentPhotoPaths(), new ArrayList<String>(), index);
                    ((PhotoPickerOneActivity) getActivity()).showPreviewFragment(fragment);
                }
            }

        });

        folderAdapter = new PhotoFolderAdapter(requestManager, directories);
        final Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", getArguments().getBoolean(KEY_GIF));
        // The callback refills directories, refreshes both adapters and recomputes the popup
        // height once the folder count is known.
        MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> data) {
                directories.clear();
                directories.addAll(data);

                gridAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();

                updatePopupHeight();
            }
        });
        captureManager = new ImageCaptureManager(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the host activity recount the selection whenever this fragment is resumed.
        if (getActivity() instanceof PhotoPickerOneActivity) {
            ((PhotoPickerOneActivity) getActivity()).refreshSelectedCount();
        }
    }

    /**
     * The choice comes back in onActivityResult under request 235 with result 236.
     */
    public void openAlbumList() {
        //通知回调：相册列表展开
        if (albumCallback != null) {
            albumCallback.onExpandedChanged(true);
        }
        try {
            Intent intent=new Intent();
            intent.setClass(context, OtherAlbumActivity.class);
            // The list goes as a Parcelable extra; if this throws, the catch block writes it to a
            // file instead.
            intent.putParcelableArrayListExtra("directories", (ArrayList) directories);
            startActivityForResult(intent, 235);
            getActivity().overridePendingTransition(R.anim.top_dialog_exit,R.anim.top_dialog_enter);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            showProgress();
            // 列表无法通过Intent传递时，先写入文件再打开相册列表
            Observable.create(new ObservableOnSubscribe<String>() {

                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    // Written on the io scheduler; the empty emission only tells the main thread
                    // to open the activity.
                    saveDirectories(directories);
                    e.onNext("");

                }
            })
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(String value) {
                            dismissProgress();
                            // No directories extra here; the list exists only in the saved file.
                            Intent intent=new Intent();
                            intent.setClass(context, OtherAlbumActivity.class);
                            startActivityForResult(intent, 235);
                            getActivity().overridePendingTransition(R.anim.top_dialog_exit,R.anim.top_dialog_enter);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the progress indicator is hidden and no album list opens.
                            dismissProgress();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        // Lets the staggered grid move items between spans to fill gaps.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        gridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions must be held; otherwise the camera can open later from
                // onRequestPermissionsResult for code 1 or 3.
                if (PermissionsUtils.checkWriteStoragePermission(PhotoPickerFragmentOne.this) && PermissionsUtils.checkCameraPermission(PhotoPickerFragmentOne.this)) {
                    openCamera();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy = 40 pauses loading and dy = -8 resumes it; only the magnitude counts.
                final boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
                if (isSignificantDelta) {
                    requestManager.pauseRequests();
                } else {
                    resumeImageRequests();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Resuming on idle covers a fling whose last delta was large.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    resumeImageRequests();
                }
            }
        });

        return rootView;
    }

    //跳转相机
    private void openCamera() {
        try {
            // An IOException or a missing camera app is only logged and nothing opens.
            Intent intent = captureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ActivityNotFoundException e) {
            Log.e("PhotoPickerFragment", "No Activity Found to handle Intent", e);
        }
    }

    //返回相机
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Rebuilt if absent before galleryAddPic and getCurrentPhotoPath are used.
                if (captureManager == null) {
                    captureManager = new ImageCaptureManager(getActivity());
                }
                captureManager.galleryAddPic();
                // The shot becomes index 0 and the cover of the first directory but is not added
                // to the selection; with no directories it is not shown.
                if (directories.size() > 0) {
                    String path = captureManager.getCurrentPhotoPath();
                    PhotoDirectory directory = directories.get(0);
                    // The path's hashCode serves as the photo id.
                    directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                    directory.setCoverPath(path);

                    gridAdapter.notifyDataSetChanged();
                }
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 234 || requestCode == 555)) {
            ArrayList<String> list = null;
            if (data != null) {
                list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The grid takes the returned selection; selectedPaths is cleared whether or not one
            // came back.
            selectedPaths.clear();
            if (list != null) {
                // The returned list is handed to the grid as is.
                gridAdapter.setSelectedPhotos(list);
            }
            gridAdapter.notifyDataSetChanged();
        } else if (requestCode == 235 && (resultCode == 236)) { //相册下拉列表
            // -1 means no album was chosen and only the expanded state is cleared; any other value
            // indexes directories and becomes the grid's current directory.
            int position = data.getIntExtra("otherAlbumPosition", 0);
            if (position == -1) {
                albumCallback.onExpandedChanged(false);
            } else {
                String albumName = directories.get(position).getName();
                if (albumCallback != null) {
                    albumCallback.onAlbumNameChanged(albumName);
                    albumCallback.onExpandedChanged(false);
                }
                gridAdapter.setCurrentDirectoryIndex(position);
                gridAdapter.notifyDataSetChanged();
            }
        }
    }

    //相机权限返回
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is checked; both permissions are rechecked before opening
        // the camera.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                case 3:
                    if (PermissionsUtils.checkCameraPermission(this) && PermissionsUtils.checkWriteStoragePermission(this)) {
                        openCamera();
                    }
                    break;
            }
        }
    }

    public PhotoGridAdapter getGridAdapter() {
        return gridAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // captureManager writes into the bundle first and reads it back in onViewStateRestored,
        // before the camera result needs getCurrentPhotoPath.
        captureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    public ArrayList<String> getSelectedPhotos() {
        return gridAdapter.getSelectedPhotos();
    }

    public void updatePopupHeight() {
        // Example: 7 folders give 4 rows and 1 folder gives 1 row, each dp_80 tall.
        if (folderAdapter == null) return;
        // Adjust height
        int height = folderAdapter.getCount();
        height = height >= MAX_POPUP_ITEMS ? MAX_POPUP_ITEMS : height;
        if (folderPopup != null)
            folderPopup.setHeight(height * getResources().getDimensionPixelOffset(R.dimen.dp_80));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Empties every directory's photo lists, then drops the shared list.
        if (directories != null) {
            for (final PhotoDirectory directory : directories) {
                directory.getPhotoPaths().clear();
                directory.getPhotos().clear();
                directory.setPhotos(null);
            }
            directories.clear();
            directories = null;
        }
    }

    private void resumeImageRequests() {
        // Resumes only while AndroidLifecycleUtils.canLoadImage allows loading for this fragment.
        if (AndroidLifecycleUtils.canLoadImage(this)) {
            requestManager.resumeRequests();
        }
    }

    public void setAlbumCallback(AlbumCallback albumCallback) {
        this.albumCallback = albumCallback;
    }

    /**
     * Serializes the list with Java serialization into the "PhotoDirectories" file; failures are
     * printed and not rethrown.
     */
    public void saveDirectories(List<PhotoDirectory> directories) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File file=AppShareUtils.getInstance().getFile("PhotoDirectories");
            fos = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(directories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The wrapping object stream is closed before the file stream; close errors are only
        // printed.
        if (oos != null) {
            try {
                oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
