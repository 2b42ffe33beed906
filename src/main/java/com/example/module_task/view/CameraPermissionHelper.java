/*
 * Runs the camera permission flow for RevisedActivity with PermissionsDispatcher helpers.
 * requestCamera opens the camera at once when the permission is already held. When a rationale is
 * due, it hands a CameraPermissionRequest to the activity. Otherwise it asks the system with
 * request code 0. The activity must pass its permission result to onCameraPermissionResult, which
 * opens the camera on grant and otherwise chooses between the never-ask-again and denied messages.
 */
package com.example.module_task.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
    private static final int REQUEST_CAMERA = 0;
    /**
     * This one array drives the check, the rationale test and both request calls, so adding a
     * permission here changes all of them together.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

    private CameraPermissionHelper() {
    }

    static void requestCamera(@NonNull RevisedActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_PERMISSIONS)) {
            target.openCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
            target.showCameraRationale(new CameraPermissionHelper.CameraPermissionRequest(target));
        } else {
            // Code 0 must match the case in onCameraPermissionResult and the code used in proceed,
            // or the result would go unhandled.
            ActivityCompat.requestPermissions(target, CAMERA_PERMISSIONS, 0);
        }

    }

    static void onCameraPermissionResult(@NonNull RevisedActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            // Only code 0 is handled; other request codes fall through to the empty default and do
            // nothing.
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_PERMISSIONS)) {
                    // Denied with no rationale due means the system will not ask again, so this is
                    // reported as never-ask-again rather than a plain denial.
                    target.showNeverAskAgain();
                } else {
                    target.showPermissionDenied();
                }
            default:
        }
    }

    private static final class CameraPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep a finished activity alive; once it is
         * collected, proceed and cancel do nothing.
         */
        private final WeakReference<RevisedActivity> weakTarget;

        private CameraPermissionRequest(@NonNull RevisedActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        @Override
        public void proceed() {
            RevisedActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, CameraPermissionHelper.CAMERA_PERMISSIONS, 0);
            }

        }

        @Override
        public void cancel() {
            RevisedActivity target = this.weakTarget.get();
            if (target != null) {
                target.showPermissionDenied();
            }

        }

    }
}
