/*
 * Runs the camera permission flow for AuthenticationCenterActivity and starts its scanner once
 * access is granted. The activity calls checkCameraPermission, which starts the scanner, has the
 * activity show a rationale, or asks Android directly. The activity must then pass its
 * onRequestPermissionsResult data to onCameraPermissionResult, which reacts only to this class's
 * REQUEST_CODE.
 */
package com.pelnotro.android.module_mine.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 描述：实名认证界面权限处理
 */
final class AuthenticationCenterCameraPermissions {
    /**
     * Links the system result back to this flow; onCameraPermissionResult ignores every other
     * code, so no other request in the activity should reuse this value.
     */
    private static final int REQUEST_CODE = 0x00;
    private static final String[] PERMISSIONS = {"android.permission.CAMERA"};

    private AuthenticationCenterCameraPermissions() {
    }

    /**
     * Handed to the activity's rationale UI: proceed asks Android for the camera, and cancel
     * reports a denial. The activity is held weakly so a pending dialog does not keep a finished
     * activity alive; if it is gone, both methods do nothing.
     */
    private static final class AuthenticationCenterCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<AuthenticationCenterActivity> activityRef;

        private AuthenticationCenterCameraPermissionRequest(@NonNull AuthenticationCenterActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            AuthenticationCenterActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            AuthenticationCenterActivity target = activityRef.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    /**
     * If permission is already granted, the scanner starts at once. A rationale is due when the
     * user has denied before without choosing never ask again; otherwise the system dialog is
     * shown directly.
     */
    static void checkCameraPermission(@NonNull AuthenticationCenterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startScanner();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showCameraRationale(new AuthenticationCenterCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onCameraPermissionResult(@NonNull AuthenticationCenterActivity target, int requestCode,
                                         int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // True only when every entry is granted; an empty array, which Android delivers
                // when the request is interrupted, counts as not granted.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startScanner();
                } else {
                    // After a denial, a false rationale answer means the system will no longer
                    // show the dialog, so this is reported as never ask again rather than as a
                    // plain denial.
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
