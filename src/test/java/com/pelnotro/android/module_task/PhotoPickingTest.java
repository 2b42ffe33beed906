/*
 * Tests the photo picker opened from PhotoSelector's intent, with Gallery registered under the
 * MediaStore authority so the picker's image queries read the rows in PHOTOS. The first test
 * stores three photos in two albums and asks for at most two. It ticks photos, switches album
 * through OtherAlbumActivity, opens the preview pager and checks the paths sent back in
 * SELECTED_PHOTOS. The second test uses an empty gallery and checks that the camera tile starts
 * ACTION_IMAGE_CAPTURE with a content Uri as EXTRA_OUTPUT. Each started intent is taken from the
 * shadow, the next activity is built from it by hand, and results are handed back with
 * receiveResult. PHOTOS is static and shared between tests, so each test clears it before
 * registering the provider.
 */
package com.pelnotro.android.module_task;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.module_task.R;
import com.example.module_task.photo.OtherAlbumActivity;
import com.example.module_task.photo.PhotoPickerCustomActivity;
import com.example.module_task.photo.PhotoPickerCustomFragment;
import com.example.module_task.photo.PhotoSelector;
import com.pelnotro.android.AppRun;
import com.pelnotro.android.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import photopicker.PhotoPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The photo picker (PhotoPickerCustomActivity, from the Intent PhotoSelector builds): the
 * device's photos by album, a choice up to the caller's limit, one photo previewed full size and
 * the chosen files handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickingTest {

    /** The device's media store: the pictures in it, as (path, album). */
    public static class Gallery extends ContentProvider {
        /**
         * Each entry is {absolute path, album name}; the tests clear and refill it before
         * registering the provider.
         */
        static final ArrayList<String[]> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The query ignores uri, projection, selection and order, so every query gets all rows
            // in insertion order; any filtering by album happens in the picker.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME});
            for (int i = 0; i < PHOTOS.size(); i++) {
                // _ID counts from 1, and BUCKET_ID is the album name's hashCode, so rows of one
                // album share one bucket id: both "Camera" rows get the same value.
                c.addRow(new Object[]{i + 1, PHOTOS.get(i)[0], PHOTOS.get(i)[1].hashCode(), PHOTOS.get(i)[1]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Writes change nothing: insert gives null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static RecyclerView grid(PhotoPickerCustomActivity picker) {
        return picker.findViewById(R.id.rv_photos);
    }

    static void tick(RecyclerView grid, int position) {
        // Idles before the lookup so the cell is laid out, and again after the tap so the
        // selection change and the counter text are applied.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.v_selected).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsPhotosByAlbumChoosesUpToTheLimitPreviewsAndHandsThemBack() throws IOException {
        AppRun.laterRun("token-grade");
        String a = HandInTest.photo("cam1.png");
        String b = HandInTest.photo("cam2.png");
        String c = HandInTest.photo("shot1.png");
        Gallery.PHOTOS.clear();
        Gallery.PHOTOS.add(new String[]{a, "Camera"});
        Gallery.PHOTOS.add(new String[]{b, "Camera"});
        Gallery.PHOTOS.add(new String[]{c, "Screenshots"});
        // From here the picker's MediaStore queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);

        // the caller asks for at most two photos
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // At most two photos, no camera tile and no GIFs, so the grid holds only the three stored
        // pictures.
        PhotoSelector.builder().setMaxCount(2).setShowCamera(false).setShowGif(false).setMultiple(true)
                .setSelectedPhotos(new ArrayList<String>()).start(caller);
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        // The picker is built from the intent PhotoSelector started, so it gets exactly the extras
        // the builder set.
        PhotoPickerCustomActivity picker = Robolectric.buildActivity(PhotoPickerCustomActivity.class, pick).setup().get();
        RecyclerView grid = grid(picker);
        Wait.until("the photos", () -> grid.getAdapter().getItemCount() == 3);

        // two chosen; a third is refused
        tick(grid, 0);
        // Positions 0 and 2 hold a and c, as the selection asserted below confirms.
        tick(grid, 2);
        // The done button's counter shows chosen/limit, here 2 of 2.
        assertEquals("完成（2/2）", ((TextView) picker.findViewById(R.id.community_photo_preview_tv)).getText().toString());
        tick(grid, 1);
        // The third tick is refused with a toast naming the limit of 2, and the selection stays
        // [a, c].
        assertEquals("最多能添加2张哟", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(a, c), ((PhotoPickerCustomFragment) picker.getSupportFragmentManager().findFragmentByTag("tag")).getSelectedPhotos());

        // the albums: all photos, Camera and Screenshots; Camera shows its two
        picker.findViewById(R.id.community_photo_title_tv).performClick();
        Intent albums = shadowOf(picker).getNextStartedActivityForResult().intent;
        OtherAlbumActivity albumList = Robolectric.buildActivity(OtherAlbumActivity.class, albums).setup().get();
        RecyclerView albumRows = albumList.findViewById(R.id.other_album_rv);
        shadowOf(Looper.getMainLooper()).idle();
        // Three rows: all photos, then Camera and Screenshots.
        assertEquals(3, albumRows.getAdapter().getItemCount());
        // Resets the throttles so the row tap is not dropped.
        HandInTest.pastThrottle();
        albumRows.getLayoutManager().findViewByPosition(1).performClick();
        // Choosing an album ends OtherAlbumActivity with result code 236; the next line hands that
        // result to the picker by hand.
        assertEquals(236, shadowOf(albumList).getResultCode());
        shadowOf(picker).receiveResult(albums, 236, shadowOf(albumList).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", ((TextView) picker.findViewById(R.id.community_photo_title_tv)).getText().toString());
        // The grid now shows only Camera's two photos.
        assertEquals(2, grid.getAdapter().getItemCount());

        // one previewed full size
        grid.getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_photo).performClick();
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoPickerActivity pager = Robolectric.buildActivity(PhotoPickerActivity.class, preview).setup().get();
        ViewPager pages = pager.findViewById(R.id.vp_photos);
        assertEquals(2, pages.getAdapter().getCount());

        // done: the chosen files go back to the caller
        picker.findViewById(R.id.community_photo_preview_tv).performClick();
        // The done button finishes the picker at once, so no wait is needed.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The selection survives the album switch: c stays chosen even though Screenshots is no
        // longer shown.
        assertEquals(Arrays.asList(a, c), shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS"));
    }

    @Test
    public void theCameraTileGivesTheCameraAContentUriToWriteThePhotoTo() {
        AppRun.laterRun("token-grade");
        Gallery.PHOTOS.clear();
        // An empty gallery, so the camera tile is the grid's only cell.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granted so the tile starts the camera instead of asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoSelector.builder().setMaxCount(1).setShowCamera(true).setSelectedPhotos(new ArrayList<String>()).start(caller);
        PhotoPickerCustomActivity picker = Robolectric.buildActivity(PhotoPickerCustomActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        // An item count of 1 means only the camera tile is shown.
        Wait.until("the camera tile", () -> grid(picker).getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();

        grid(picker).getLayoutManager().findViewByPosition(0).findViewById(R.id.iv_photo).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri has the content scheme, not file.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }
}
