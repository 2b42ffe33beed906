/*
 * Runs the camera permission flow for LearningRightsActivity and opens its scanner once access is
 * granted. checkCameraPermission opens the scanner, has the activity show a rationale, or asks
 * Android directly. The activity must forward its onRequestPermissionsResult data to
 * onCameraPermissionResult, which acts only on this class's REQUEST_CODE.
 */
package com.pelnotro.android.module_mine.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 描述：学习权权限处理
 */
final class LearningRightsCameraPermissions {
    /**
     * The result handler below matches only this value and ignores every other code, so it must
     * not collide with other requests made by the same activity.
     */
    private static final int REQUEST_CODE = 0x02;
    private static final String[] PERMISSIONS = {"android.permission.CAMERA"};

    private LearningRightsCameraPermissions() {
    }

    /**
     * Passed to the activity's rationale UI: proceed asks Android for the camera, and cancel
     * reports a denial. The activity is referenced weakly so a dialog left open cannot keep it
     * alive; if it has been collected, nothing happens.
     */
    private static final class LearningRightsCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<LearningRightsActivity> activityRef;

        private LearningRightsCameraPermissionRequest(@NonNull LearningRightsActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            LearningRightsActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            LearningRightsActivity target = activityRef.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    /**
     * Granted already means the scanner opens. A prior denial without never ask again triggers the
     * rationale; otherwise the system dialog is requested directly.
     */
    static void checkCameraPermission(@NonNull LearningRightsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.openScanner();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showCameraRationale(new LearningRightsCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onCameraPermissionResult(@NonNull LearningRightsActivity target, int requestCode,
                                         int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Passes only if every entry is granted; an empty array, which Android sends on an
                // interrupted request, does not pass.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.openScanner();
                } else {
                    // A false rationale answer right after a denial means Android will suppress
                    // further prompts, so this is reported as never ask again rather than as a
                    // denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
                        target.onCameraNeverAskAgain();
                    else
                        target.onCameraDenied();
                }
                break;
            default:
                break;
        }
    }
}
