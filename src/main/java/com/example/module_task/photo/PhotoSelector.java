/*
 * Builds an Intent for PhotoPickerCustomActivity through a fluent Builder and launches it for a
 * result. Each setter writes one extra into the same Intent, and start sets the target class last,
 * so settings made after start do not reach the picker.
 */
package com.example.module_task.photo;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/**
 * 选择照片的入口：PhotoSelector.builder().setMaxCount(..)….start(activity) 打开 PhotoPickerCustomActivity，
 * 选好后以请求码 REQUEST_CODE 返回 SELECTED_PHOTOS
 */
public class PhotoSelector {

    /**
     * The caller's onActivityResult has to compare its requestCode with this constant to recognise
     * the picker's reply.
     */
    public static final int REQUEST_CODE = 233;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * There is one Intent per Builder, so calling start twice sends the same extras again.
         */
        private final Intent intent = new Intent();

        public Builder setMaxCount(int maxCount) {
            intent.putExtra("MAX_COUNT", maxCount);
            return this;
        }

        public Builder setShowCamera(boolean showCamera) {
            intent.putExtra("SHOW_CAMERA", showCamera);
            return this;
        }

        public Builder setShowGif(boolean showGif) {
            intent.putExtra("SHOW_GIF", showGif);
            return this;
        }

        public Builder setMultiple(boolean multiple) {
            intent.putExtra("MULTIPLE", multiple);
            return this;
        }

        public Builder setSelectedPhotos(ArrayList<String> selectedPhotos) {
            intent.putStringArrayListExtra("ORIGINAL_PHOTOS", selectedPhotos);
            return this;
        }

        public void start(Activity activity) {
            intent.setClass(activity, PhotoPickerCustomActivity.class);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
