/*
 * Runs the startup permission request for SplashActivity over five permissions: phone state, both
 * storage permissions and both location permissions. requestInitWithCheck reports success at once
 * when all five are held, offers a rationale when the system asks for one, and otherwise requests
 * them. The activity must forward its results to onInitResult, where a grant needs every entry in
 * grantResults to be granted.
 */
package com.pelnotro.android.module_main.view;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SplashPermissions {

    /**
     * Results with any other code go to the default branch and are left alone. The rationale
     * request's proceed reuses this code, so its answer comes back here.
     */
    private static final int REQUEST_INIT = 1;

    private static final String[] PERMISSIONS_INIT = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private SplashPermissions() {
    }

    static void requestInitWithCheck(@NonNull SplashActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS_INIT)) {
            activity.onPermissionsGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_INIT)) {
            activity.showRationale(new SplashPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_INIT, REQUEST_INIT);
        }
    }

    static void onInitResult(@NonNull SplashActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_INIT:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onPermissionsGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, PERMISSIONS_INIT)) {
                    // This branch is the refused-with-no-rationale-wanted case, the
                    // don't-ask-again state. Example: refusing with that box ticked makes
                    // shouldShowRequestPermissionRationale return false, so this branch runs
                    // rather than showPermissionDenied.
                    activity.showNeverAskAgain();
                } else {
                    activity.showPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class SplashPermissionRequest implements PermissionRequest {
        private final WeakReference<SplashActivity> activityRef;

        private SplashPermissionRequest(@NonNull SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SplashActivity activity = activityRef.get();
            if (activity == null) return;
            ActivityCompat.requestPermissions(activity, PERMISSIONS_INIT, REQUEST_INIT);
        }

        @Override
        public void cancel() {
            SplashActivity activity = activityRef.get();
            if (activity == null) return;
            // Dismissing the rationale counts as an ordinary refusal, not as don't-ask-again.
            activity.showPermissionDenied();
        }
    }
}
