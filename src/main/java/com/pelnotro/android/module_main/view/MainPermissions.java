/*
 * Drives the runtime request for both storage permissions for MainActivity, using
 * PermissionsDispatcher's PermissionUtils checks. requestStorageWithCheck starts the download when
 * both permissions are held. When the system wants an explanation, it hands the activity a
 * rationale request; otherwise it asks the system directly. The activity must forward its
 * permission result to onStorageResult, which then starts the download, reports never-ask or
 * reports denial.
 */
package com.pelnotro.android.module_main.view;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MainPermissions {

    /**
     * onStorageResult handles only results that carry this code. proceed reuses it, so the answer
     * to a request made from the rationale also lands there.
     */
    private static final int REQUEST_STORAGE = 0;

    private static final String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MainPermissions() {
    }

    static void requestStorageWithCheck(@NonNull MainActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_STORAGE)) {
            activity.startApkDownload();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE)) {
            activity.showStorageRationale(new MainPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }
    }

    static void onStorageResult(@NonNull MainActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startApkDownload();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_STORAGE)) {
                    // A refusal for which the system no longer wants a rationale is how a
                    // don't-ask-again choice shows. A refusal that still wants one goes to
                    // onStorageDenied instead.
                    activity.onStorageNeverAsk();
                } else {
                    activity.onStorageDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class MainPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so that a pending request does not keep the activity reachable. Once the
         * activity is collected, proceed and cancel return without effect.
         */
        private final WeakReference<MainActivity> activityRef;

        private MainPermissionRequest(@NonNull MainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_STORAGE);
        }

        @Override
        public void cancel() {
            MainActivity activity = activityRef.get();
            if (activity == null) return;
            activity.onStorageDenied();
        }
    }
}
