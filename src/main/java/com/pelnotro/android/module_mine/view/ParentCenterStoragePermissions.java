/*
 * Runs the storage permission flow for ParentCenterActivity and saves its QR code once both read
 * and write access are granted. checkStoragePermission saves at once, has the activity show a
 * rationale, or asks Android directly. The activity must forward its onRequestPermissionsResult
 * data to onStoragePermissionResult, which acts only on this class's REQUEST_CODE.
 */
package com.pelnotro.android.module_mine.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 描述：家长权权限处理
 */
final class ParentCenterStoragePermissions {
    /**
     * Only results with this code are handled; other codes are ignored, so it must stay unique
     * among the activity's permission requests.
     */
    private static final int REQUEST_CODE = 0x03;
    /**
     * Both permissions are requested together, and the save path runs only when both are granted.
     */
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private ParentCenterStoragePermissions() {
    }

    /**
     * Handed to the activity's save rationale UI: proceed requests both storage permissions, and
     * cancel reports a denial. The weak reference lets a destroyed activity be collected while a
     * dialog is pending; both calls then do nothing.
     */
    private static final class ParentCenterStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<ParentCenterActivity> activityRef;

        private ParentCenterStoragePermissionRequest(@NonNull ParentCenterActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ParentCenterActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            ParentCenterActivity target = activityRef.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }

    /**
     * If both permissions are held, the QR code is saved at once. If a rationale is due for either
     * permission, the activity shows one first; otherwise the system dialog opens directly.
     */
    static void checkStoragePermission(@NonNull ParentCenterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.saveQrCode();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showSaveRationale(new ParentCenterStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onStoragePermissionResult(@NonNull ParentCenterActivity target, int requestCode,
                                          int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Requires every entry granted, so denying either of the two permissions fails; an
                // empty array from an interrupted request fails too.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveQrCode();
                } else {
                    // When no rationale is due after a denial, Android will not prompt again, so
                    // this is reported as never ask again rather than as an ordinary denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
                        target.onStorageNeverAskAgain();
                    else
                        target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
