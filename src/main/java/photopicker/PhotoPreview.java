/*
 * Collects preview settings as extras on one Intent and starts PhotoPickerActivity for a result
 * under REQUEST_CODE, from an activity or a fragment.
 */
package photopicker;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * 大图预览的入口：PhotoPreview.builder().setPhotos(..).setCurrentItem(..).start(activity)，
 * 打开 PhotoPickerActivity，关闭时以请求码 REQUEST_CODE 返回留下的照片（SELECTED_PHOTOS）
 */
public class PhotoPreview {

    public static final int REQUEST_CODE = 666;
    public static final String EXTRA_CURRENT_ITEM = "current_item";
    public static final String EXTRA_PHOTOS = "photos";
    public static final String EXTRA_SHOW_DELETE = "show_delete";
    public static final String EXTRA_SELECTABLE = "selectable";

    public static PhotoPreviewBuilder builder() {
        return new PhotoPreviewBuilder();
    }

    public static class PhotoPreviewBuilder {
        /**
         * Each setter adds an extra to this intent and returns the builder, so calls chain, and a
         * later call for the same key replaces the earlier value.
         */
        private final Intent previewIntent = new Intent();

        public PhotoPreviewBuilder setPhotos(ArrayList<String> photoPaths) {
            previewIntent.putStringArrayListExtra(EXTRA_PHOTOS, photoPaths);
            return this;
        }

        public PhotoPreviewBuilder setCurrentItem(int currentItem) {
            previewIntent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
            return this;
        }

        public PhotoPreviewBuilder setShowDeleteButton(boolean showDeleteButton) {
            previewIntent.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
            return this;
        }

        public PhotoPreviewBuilder setSelectable(boolean selectable) {
            previewIntent.putExtra(EXTRA_SELECTABLE, selectable);
            return this;
        }

        public void start(Activity activity) {
            // The target class is set only at start time; the result reaches this activity's
            // onActivityResult with REQUEST_CODE.
            previewIntent.setClass(activity, PhotoPickerActivity.class);
            activity.startActivityForResult(previewIntent, REQUEST_CODE);
        }

        public void start(Fragment fragment) {
            // requireContext throws when the fragment is not attached; starting through the
            // fragment sends the result to the fragment's own onActivityResult.
            previewIntent.setClass(fragment.requireContext(), PhotoPickerActivity.class);
            fragment.startActivityForResult(previewIntent, REQUEST_CODE);
        }
    }
}
