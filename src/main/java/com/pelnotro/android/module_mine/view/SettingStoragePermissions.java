/*
 * Runs the storage permission flow for SettingActivity and starts its download once read and write
 * access are both granted. checkStoragePermission starts at once, routes through
 * onStorageRationale, or asks Android directly. The activity must forward its
 * onRequestPermissionsResult data to onStoragePermissionResult, which reacts only to this class's
 * REQUEST_CODE.
 */
package com.pelnotro.android.module_mine.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 描述：设置界面权限处理
 */
final class SettingStoragePermissions {
    /**
     * Results carrying any other code fall into the empty default case, so this value must differ
     * from the activity's other request codes.
     */
    private static final int REQUEST_CODE = 0x04;
    private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private SettingStoragePermissions() {
    }

    /**
     * Given to the activity through onStorageRationale: proceed requests both permissions, and
     * cancel reports a denial. The activity is held weakly so a pending prompt cannot keep it
     * alive; once it is cleared, both methods return without effect.
     */
    private static final class SettingStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<SettingActivity> activityRef;

        private SettingStoragePermissionRequest(@NonNull SettingActivity target) {
            this.activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            SettingActivity target = activityRef.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            SettingActivity target = activityRef.get();
            if (target == null) return;
            target.onStoragePermissionDenied();
        }
    }

    /**
     * With both permissions held, the download starts now. If a rationale is due for either one,
     * onStorageRationale gets the request object; otherwise the system dialog is shown directly.
     */
    static void checkStoragePermission(@NonNull SettingActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.startDownload();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.onStorageRationale(new SettingStoragePermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onStoragePermissionResult(@NonNull SettingActivity target, int requestCode,
                                          int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Every result must be granted, so one denied permission or an empty array from an
                // interrupted request blocks the download.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startDownload();
                } else {
                    // No rationale after a denial means Android has stopped prompting, which is
                    // reported through onStoragePermissionNeverAsk instead of the denial callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS))
                        target.onStoragePermissionNeverAsk();
                    else
                        target.onStoragePermissionDenied();
                }
                break;
            default:
                break;
        }
    }
}
