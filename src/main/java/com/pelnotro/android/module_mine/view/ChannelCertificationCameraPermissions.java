/*
 * Runs the camera permission flow for ChannelCertificationActivity and starts QR scanning once
 * access is granted. checkCameraPermission scans at once, has the activity show a rationale, or
 * asks Android directly. The activity must pass its onRequestPermissionsResult data to
 * onCameraPermissionResult, which reacts only to this class's REQUEST_CODE.
 */
package com.pelnotro.android.module_mine.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 描述：渠道认证界面权限处理
 */
final class ChannelCertificationCameraPermissions {
    /**
     * Only results carrying this code are handled below; any other code falls through to the empty
     * default, so the value must stay unique among the activity's requests.
     */
    private static final int REQUEST_CODE = 0x01;
    private static final String[] PERMISSIONS = {"android.permission.CAMERA"};

    private ChannelCertificationCameraPermissions() {
    }

    /**
     * Given to the activity's rationale UI: proceed requests the camera, and cancel reports a
     * denial. The weak reference keeps a pending dialog from holding a destroyed activity; once it
     * is cleared, both calls become no-ops.
     */
    private static final class ChannelCertificationCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<ChannelCertificationActivity> activityRef;

        private ChannelCertificationCameraPermissionRequest(@NonNull ChannelCertificationActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ChannelCertificationActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            ChannelCertificationActivity target = activityRef.get();
            if (target == null) return;
            target.onCameraDenied();
        }
    }

    /**
     * Already granted means scan now. If the user denied before without choosing never ask again,
     * the rationale is shown first; otherwise the system dialog opens directly.
     */
    static void checkCameraPermission(@NonNull ChannelCertificationActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.scanQrCode();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showCameraRationale(new ChannelCertificationCameraPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onCameraPermissionResult(@NonNull ChannelCertificationActivity target, int requestCode,
                                         int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Needs every entry granted; an empty array, which Android delivers on an
                // interrupted request, fails the check.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.scanQrCode();
                } else {
                    // A false rationale answer right after a denial means Android will not ask
                    // again, so this case is reported separately from an ordinary denial.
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
