/*
 * Shows the device's photos in a staggered grid with an optional camera cell and lets the user
 * select up to a limit. onCreate reads the arguments written by newInstance, builds the grid and
 * folder adapters over one shared directories list and the selectedPaths list, and starts a
 * MediaStore scan whose callback refills directories in place. Choosing another album goes through
 * OtherAlbumActivity under request code 235, a camera shot returns under code 1 and is added to
 * both the first directory and the selection, and codes 233 or 666 replace the selection. Glide
 * loading is paused during fast scrolls and resumed when scrolling slows or stops.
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

import photopicker.PhotoPreview;
import photopicker.adapter.PhotoFolderAdapter;
import photopicker.adapter.PhotoGridAdapter;
import photopicker.entity.Photo;
import photopicker.entity.PhotoDirectory;
import photopicker.event.OnPhotoClickListener;
import photopicker.utils.AndroidLifecycleUtils;
import photopicker.utils.ImageCaptureManager;
import photopicker.utils.MediaStoreHelper;
import photopicker.utils.PermissionsUtils;

public class PhotoPickerCustomFragment extends BaseFragment {

    /**
     * Argument keys shared by newInstance and onCreate; the preview flag uses the literal
     * "PREVIEW_ENABLED" in both places instead of a constant.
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
     * The same list object is passed to the PhotoGridAdapter constructor, so onCreate clears and
     * fills it rather than replacing it.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Shared by gridAdapter and folderAdapter, so the MediaStore callback changes it with
     * clear/addAll; assigning a new list would leave both adapters on the old one. onDestroy sets
     * it to null.
     */
    private List<PhotoDirectory> directories;

    public ListPopupWindow getFolderPopup() {
        return folderPopup;
    }

    private ListPopupWindow folderPopup;
    private RequestManager requestManager;
    int columnCount;

    private CustomAlbumCallback albumCallback;
    /**
     * Upper bound on the folder popup's height in rows, used by updatePopupHeight.
     */
    public static int MAX_POPUP_ITEMS = 4;
    /**
     * Vertical scroll delta in pixels above which Glide requests are paused.
     */
    private int scrollThreshold = 30;
    /**
     * Used only when the arguments carry no KEY_COUNT; it is also the limit given to the grid
     * adapter.
     */
    private int selectLimit = 3;

    /**
     * onExpandedChanged(true) is sent when the album list opens and false when OtherAlbumActivity
     * returns 236; onAlbumNameChanged reports the chosen album's name.
     */
    public interface CustomAlbumCallback {
        void onAlbumNameChanged(String albumName);
        void onExpandedChanged(boolean expanded);
    }

    /**
     * count becomes selectLimit and origin the preselected paths; column defaults to 4 in onCreate
     * only if the key is absent, which cannot happen for a fragment built here.
     */
    public static PhotoPickerCustomFragment newInstance(boolean showCamera, boolean showGif, boolean previewEnable,
                                                  int column, int count, ArrayList<String> origin) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_CAMERA, showCamera);
        args.putBoolean(KEY_GIF, showGif);
        args.putBoolean("PREVIEW_ENABLED", previewEnable);
        args.putInt(KEY_COLUMN, column);
        args.putInt(KEY_COUNT, count);
        args.putStringArrayList(KEY_ORIGIN, origin);

        PhotoPickerCustomFragment fragment = new PhotoPickerCustomFragment();
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //旋转时不重建Fragment
        setRetainInstance(true);
        // Glide requests are tied to this fragment's lifecycle and are paused and resumed by the
        // scroll listener below.
        requestManager = GlideApp.with(this);
        directories = new ArrayList<>();
        // Clears first so that selectedPaths holds exactly the origin paths after onCreate.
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
                // With the camera cell shown, adapter position 0 is the camera, so photo positions
                // shift by one: position 5 opens preview item 4.
                int index = showCamera ? position - 1 : position;
                PhotoPreview.builder()
                        .setPhotos((ArrayList<String>) gridAdapter.getCurrentPhotoPaths())
                        .setCurrentItem(index)
                        .setShowDeleteButton(true)
                        .setSelectable(false)
                        .start(activity);
            }

        });

        folderAdapter = new PhotoFolderAdapter(requestManager, directories);
        final Bundle mediaStoreArgs = new Bundle();
        mediaStoreArgs.putBoolean("SHOW_GIF", getArguments().getBoolean(KEY_GIF));
        // The callback fills directories, then refreshes both adapters and the popup height; the
        // grid shows nothing until it runs.
        MediaStoreHelper.getPhotoDirs(getActivity(), mediaStoreArgs, new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<PhotoDirectory> data) {
                directories.clear();
                directories.addAll(data);

                gridAdapter.notifyDataSetChanged();
                folderAdapter.notifyDataSetChanged();

                // Recomputed here because the folder count is only known once the scan has
                // finished.
                updatePopupHeight();
            }
        });
        captureManager = new ImageCaptureManager(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the host activity bring its preview state up to date whenever this fragment becomes
        // visible again, for example after the preview screen closes.
        if (getActivity() instanceof PhotoPickerCustomActivity) {
            ((PhotoPickerCustomActivity) getActivity()).refreshPreviewState();
        }
    }

    /**
     * Opens OtherAlbumActivity as the album picker; its answer arrives in onActivityResult under
     * request 235 with result 236.
     */
    public void openAlbumList() {
        //通知回调：相册列表展开
        if (albumCallback != null) {
            albumCallback.onExpandedChanged(true);
        }
        try {
            Intent intent=new Intent();
            intent.setClass(context, OtherAlbumActivity.class);
            // The whole list travels as a Parcelable extra; if building or starting this intent
            // throws, the catch block takes the file route instead.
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
                    // Runs on the io scheduler; the empty string only signals that writing
                    // finished so onNext can open the activity on the main thread.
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
                            // Started without the directories extra; in this route the list exists
                            // only in the file written by saveDirectories.
                            Intent intent=new Intent();
                            intent.setClass(context, OtherAlbumActivity.class);
                            startActivityForResult(intent, 235);
                            getActivity().overridePendingTransition(R.anim.top_dialog_exit,R.anim.top_dialog_enter);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the progress indicator is hidden and the album list is
                            // not opened, while albumCallback has already been told the list
                            // expanded.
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
        // Lets the staggered grid move items between spans to close gaps left by changes in item
        // height.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gridAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        gridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both write storage and camera permissions must already be held; otherwise the
                // camera can still be opened from onRequestPermissionsResult once a grant arrives
                // for request code 1 or 3.
                if (PermissionsUtils.checkWriteStoragePermission(PhotoPickerCustomFragment.this) && PermissionsUtils.checkCameraPermission(PhotoPickerCustomFragment.this)) {
                    openCamera();
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, dy = 45 exceeds 30 and pauses loading, while dy = -12 resumes it;
                // the sign is ignored.
                final boolean isSignificantDelta = Math.abs(dy) > scrollThreshold;
                if (isSignificantDelta) {
                    requestManager.pauseRequests();
                } else {
                    resumeImageRequests();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Idle also resumes loading, which covers a fling that ended on a large last
                // delta.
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
            // The capture manager builds the camera intent; an IOException from it or a missing
            // camera app is only logged and nothing opens.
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
                // Rebuilt if absent so galleryAddPic and getCurrentPhotoPath can run.
                if (captureManager == null) {
                    captureManager = new ImageCaptureManager(getActivity());
                }
                captureManager.galleryAddPic();
                // The new shot goes only into the first directory, at index 0, and is made its
                // cover; with no directories loaded it is neither shown nor selected.
                if (directories.size() > 0) {
                    String path = captureManager.getCurrentPhotoPath();
                    PhotoDirectory directory = directories.get(0);
                    // The path's hashCode serves as the photo id.
                    directory.getPhotos().add(0, new Photo(path.hashCode(), path));
                    directory.setCoverPath(path);
                    // The new photo is appended to the grid's current selection and written back,
                    // so taking a picture also selects it.
                    ArrayList<String> photoPathList = gridAdapter.getSelectedPhotos();
                    photoPathList.add(path);

                    gridAdapter.setSelectedPhotos(photoPathList);
                    gridAdapter.notifyDataSetChanged();

                    PhotoPickerCustomActivity photoPickerActivity = (PhotoPickerCustomActivity) getActivity();
                    if (photoPickerActivity != null) {
                        try {
                            // Keeps the host activity's counter equal to the grid's selection
                            // size; any error from it is swallowed.
                            photoPickerActivity.updateSelectionCount(gridAdapter.getSelectedPhotos().size());
                        }catch (Throwable throwable) {

                        }
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK && (requestCode == 233 || requestCode == 666)) {
            // Results from screens that return an edited selection under "SELECTED_PHOTOS".
            ArrayList<String> list = null;
            if (data != null) {
                list = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPaths.clear();
            if (list != null) {
                // A copy is given to the grid, so later changes to the returned list do not reach
                // it.
                gridAdapter.setSelectedPhotos(new ArrayList<String>(list));
                gridAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 235 && (resultCode == 236)) { //相册下拉列表
            // A position of -1 means no album was picked and only the expanded state is cleared;
            // any other value indexes directories and becomes the grid's current directory.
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
        // Only the first grant result is checked; both permissions are checked again before the
        // camera opens.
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
        // Gives captureManager the bundle before the fragment's own state is saved, so
        // onViewStateRestored can hand it back and the camera result can still read the current
        // photo path.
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
        // Example: 6 folders give 4 rows and 2 folders give 2 rows, each row dp_80 tall.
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

        // Empties each directory's photo lists and then drops the shared list itself.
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

    public void setAlbumCallback(CustomAlbumCallback albumCallback) {
        this.albumCallback = albumCallback;
    }

    /**
     * Writes the list with Java serialization to the "PhotoDirectories" file from AppShareUtils;
     * any failure, such as an element that is not Serializable, is printed and not rethrown, so
     * the caller carries on either way.
     */
    public void saveDirectories(List<PhotoDirectory> directories) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            File file= AppShareUtils.getInstance().getFile("PhotoDirectories");
            fos = new FileOutputStream(file.toString());
            oos = new ObjectOutputStream(fos);
            oos.writeObject(directories);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The object stream is closed before the file stream it wraps; each close failure is only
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
