/*
 * Drives the RECORD_AUDIO permission flow for ToDubPeopleActivity. requestRecordAudioPermission
 * starts recorder setup at once if the permission is granted, and otherwise shows a rationale or
 * asks the system. The activity must forward its permission result here so that a grant, a denial
 * or a never-ask-again state reaches the matching activity method.
 */
package com.pelnotro.android.module_home.view.dub;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DubPermissionHelper {
    private static final String[] PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};
    /**
     * Results carrying any other request code are ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0;

    private DubPermissionHelper() {
    }

    static void requestRecordAudioPermission(@NonNull ToDubPeopleActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.initRecorder();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showRecordRationale(new RecordAudioPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(@NonNull ToDubPeopleActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.initRecorder();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                    target.onRecordPermissionNeverAskAgain();
                } else {
                    target.onRecordPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handed to the rationale UI: proceed asks the system again and cancel reports a denial. The
     * activity is held weakly so a pending rationale does not keep it alive, and both calls do
     * nothing once it is gone.
     */
    private static final class RecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<ToDubPeopleActivity> weakTarget;

        private RecordAudioPermissionRequest(@NonNull ToDubPeopleActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            ToDubPeopleActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            ToDubPeopleActivity target = weakTarget.get();
            if (target == null) return;
            target.onRecordPermissionDenied();
        }
    }
}
