/*
 * Queries the external image table synchronously on the caller's thread, newest first, keeping
 * JPEG and PNG rows, plus GIFs when args asks for them. Each row joins the album for its bucket id
 * and also the leading all-photos album. The callback therefore receives that album first, then
 * one album per bucket, ordered by each bucket's newest photo. The callback runs even when the
 * query fails, and then holds only the empty first album.
 */
package photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import photopicker.entity.PhotoDirectory;

/**
 * 读取设备媒体库中的照片，按所在文件夹分成相册；第一个相册是“所有图片”
 */
public class MediaStoreHelper {

    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    public static void getPhotoDirs(Context context, Bundle args, PhotosResultCallback resultCallback) {
        boolean showGif = args != null && args.getBoolean(EXTRA_SHOW_GIF, false);
        List<PhotoDirectory> directories = new ArrayList<>();
        PhotoDirectory all = new PhotoDirectory();
        all.setName("所有图片");
        all.setId("ALL");
        directories.add(all);
        Map<String, PhotoDirectory> byBucket = new LinkedHashMap<>();
        // The number of placeholders must match selectionArgs: two without GIFs, three with them.
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?"
                + (showGif ? " or " + MediaStore.Images.Media.MIME_TYPE + "=?" : "");
        String[] selectionArgs = showGif ? new String[]{"image/jpeg", "image/png", "image/gif"}
                : new String[]{"image/jpeg", "image/png"};
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                // Indexes 0 to 3 follow the projection order: id, file path, bucket id, bucket
                // name.
                int id = cursor.getInt(0);
                String path = cursor.getString(1);
                String bucketId = cursor.getString(2);
                String bucketName = cursor.getString(3);
                PhotoDirectory dir = byBucket.get(bucketId);
                if (dir == null) {
                    dir = new PhotoDirectory();
                    dir.setId(bucketId);
                    dir.setName(bucketName);
                    // Rows arrive newest first, so a bucket's cover is its newest photo.
                    dir.setCoverPath(path);
                    byBucket.put(bucketId, dir);
                }
                dir.addPhoto(id, path);
                all.addPhoto(id, path);
            }
        } catch (RuntimeException e) {
            // A failure part-way through keeps the photos read so far, and the cursor is still
            // closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // With no photos, the first album keeps a null cover.
        if (!all.getPhotos().isEmpty()) {
            all.setCoverPath(all.getPhotos().get(0).getPath());
        }
        directories.addAll(byBucket.values());
        if (resultCallback != null) {
            resultCallback.onResultCallback(directories);
        }
    }
}
