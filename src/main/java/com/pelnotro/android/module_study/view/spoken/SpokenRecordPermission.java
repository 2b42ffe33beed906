/*
 * Gets the record-audio runtime permission for SpokenEvaluationDetailsActivity and reports the
 * outcome back to that activity. requestRecordAudioPermission does one of three things: it starts
 * recording at once, it hands the activity a rationale request, or it asks the system directly.
 * The activity must pass its permission result to onRequestPermissionsResult, which checks the
 * same request code and then calls one of three activity callbacks. The nested request object
 * holds the activity only weakly, so a rationale still on screen does not keep the activity
 * reachable.
 */
package com.pelnotro.android.module_study.view.spoken;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 *  权限
 */
final class SpokenRecordPermission {
    /**
     * The request code links a system request to its result; results carrying any other code are
     * ignored by onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE = 0;
    private static final String[] RECORD_AUDIO_PERMISSIONS =
            {Manifest.permission.RECORD_AUDIO};
    private SpokenRecordPermission() {
    }

    static void requestRecordAudioPermission(@NonNull SpokenEvaluationDetailsActivity mActivity) {
        if (PermissionUtils.hasSelfPermissions(mActivity, RECORD_AUDIO_PERMISSIONS)) {
            mActivity.startRecordWithPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(mActivity, RECORD_AUDIO_PERMISSIONS)) {
            // Rationale path: the activity shows its explanation and later calls proceed() to ask
            // the system or cancel() to be told of the denial.
            mActivity.showRecordRationale(new RecordAudioPermissionRequest(mActivity));
        } else {
            ActivityCompat.requestPermissions(mActivity, RECORD_AUDIO_PERMISSIONS, REQUEST_CODE);
        }
    }

    static void onRequestPermissionsResult(@NonNull SpokenEvaluationDetailsActivity mActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    mActivity.startRecordWithPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(mActivity, RECORD_AUDIO_PERMISSIONS)) {
                    mActivity.showRecordNeverAsk();
                } else {
                    mActivity.showRecordDenied();
                }
                break;
            default:
                break;
        }
    }

    private static final class RecordAudioPermissionRequest implements PermissionRequest {
        private final WeakReference<SpokenEvaluationDetailsActivity> activityRef;
        private RecordAudioPermissionRequest(@NonNull SpokenEvaluationDetailsActivity mActivity) {
            this.activityRef = new WeakReference(mActivity);
        }
        @Override
        public void proceed() {
            // The activity may have been garbage collected by the time the user answers the
            // rationale; if so, nothing happens.
            SpokenEvaluationDetailsActivity mActivity = activityRef.get();
            if (null == mActivity) {
                return;
            }
            ActivityCompat.requestPermissions(mActivity, RECORD_AUDIO_PERMISSIONS, REQUEST_CODE);
        }
        @Override
        public void cancel() {
            SpokenEvaluationDetailsActivity mActivity = activityRef.get();
            if (null == mActivity) {
                return;
            }
            mActivity.showRecordDenied();
        }
    }
}
