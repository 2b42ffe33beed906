/*
 * Runs the microphone permission flow for TaskAssessmentActivity. requestAudio calls
 * startRecordWithPermission when the permission is held. When a rationale is due, it passes a
 * TaskAssessmentPermissionRequest to showRecordRationale. Otherwise it asks the system with
 * request code 2. The activity must route its permission result to onAudioPermissionResult, which
 * starts recording on grant and otherwise shows the never-ask-again or denied message.
 */
package com.example.module_task.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 说明：录音权限请求
 */
final class TaskAssessmentPermissionHelper {
    private static final int REQUEST_AUDIO = 2;
    private static final String[] AUDIO_PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

    private TaskAssessmentPermissionHelper() {
    }

    static void requestAudio(@NonNull TaskAssessmentActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, AUDIO_PERMISSIONS)) {
            target.startRecordWithPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSIONS)) {
            target.showRecordRationale(new TaskAssessmentPermissionHelper.TaskAssessmentPermissionRequest(target));
        } else {
            // Code 2 must match the case in onAudioPermissionResult and the code in proceed; a
            // mismatch would leave the result unhandled.
            ActivityCompat.requestPermissions(target, AUDIO_PERMISSIONS, 2);
        }

    }

    static void onAudioPermissionResult(@NonNull TaskAssessmentActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            // Other request codes fall through to the empty default, so results meant for other
            // requests are left alone.
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startRecordWithPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, AUDIO_PERMISSIONS)) {
                    // Denied with no rationale due means the system will not show its dialog
                    // again, so never-ask-again is shown instead of a plain denial.
                    target.showNeverAskAgain();
                } else {
                    target.showPermissionDenied();
                }
            default:
        }
    }

    private static final class TaskAssessmentPermissionRequest implements PermissionRequest {
        private final WeakReference<TaskAssessmentActivity> weakTarget;

        private TaskAssessmentPermissionRequest(@NonNull TaskAssessmentActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        @Override
        public void proceed() {
            TaskAssessmentActivity target = this.weakTarget.get();
            if (target != null) {
                // proceed resends the same request as requestAudio, so its result also arrives in
                // onAudioPermissionResult.
                ActivityCompat.requestPermissions(target, TaskAssessmentPermissionHelper.AUDIO_PERMISSIONS, 2);
            }

        }

        @Override
        public void cancel() {
            TaskAssessmentActivity target = this.weakTarget.get();
            if (target != null) {
                // Dismissing the rationale leads to the same denied message as a denial in the
                // result handler.
                target.showPermissionDenied();
            }

        }

    }
}
