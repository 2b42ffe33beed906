/*
 * Runs the combined camera and microphone permission flow for SubmitNewTaskActivity.
 * requestCameraAndAudio calls recordPermissionGranted when both permissions are held. When a
 * rationale is due, it shows one through a SubmitNewTaskPermissionRequest. Otherwise it asks the
 * system with request code 1. The activity must forward its result to
 * onCameraAndAudioPermissionResult, which calls the grant method on success and otherwise chooses
 * between never-ask-again and denied.
 */
package com.example.module_task.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 说明：相机与录音权限请求
 */
final class SubmitNewTaskPermissionHelper {
    private static final int REQUEST_CAMERA_AND_AUDIO = 1;
    /**
     * Both permissions go out in one system request, so the grant results hold one entry per
     * permission, in this order.
     */
    private static final String[] CAMERA_AND_AUDIO_PERMISSIONS = new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};

    private SubmitNewTaskPermissionHelper() {
    }

    static void requestCameraAndAudio(@NonNull SubmitNewTaskActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, CAMERA_AND_AUDIO_PERMISSIONS)) {
            target.recordPermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_AND_AUDIO_PERMISSIONS)) {
            target.onShowRationale(new SubmitNewTaskPermissionHelper.SubmitNewTaskPermissionRequest(target));
        } else {
            // Code 1 sets this request apart from the codes 0 and 2 used by the other helpers. It
            // must match the case below and the code in proceed.
            ActivityCompat.requestPermissions(target, CAMERA_AND_AUDIO_PERMISSIONS, 1);
        }

    }

    static void onCameraAndAudioPermissionResult(@NonNull SubmitNewTaskActivity target, int requestCode, int[] grantResults) {
        switch(requestCode) {
            case 1:
                // Success needs every entry granted: camera granted with the microphone denied
                // falls through to the branches below.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordPermissionGranted();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, CAMERA_AND_AUDIO_PERMISSIONS)) {
                    target.onNeverAskAgain();
                } else {
                    target.onPermissionDenied();
                }
            default:
        }
    }

    private static final class SubmitNewTaskPermissionRequest implements PermissionRequest {
        /**
         * Held weakly so a rationale on screen does not keep the activity alive; once it is
         * collected, both callbacks do nothing.
         */
        private final WeakReference<SubmitNewTaskActivity> weakTarget;

        private SubmitNewTaskPermissionRequest(@NonNull SubmitNewTaskActivity target) {
            this.weakTarget = new WeakReference(target);
        }

        @Override
        public void proceed() {
            SubmitNewTaskActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, SubmitNewTaskPermissionHelper.CAMERA_AND_AUDIO_PERMISSIONS, 1);
            }

        }

        @Override
        public void cancel() {
            SubmitNewTaskActivity target = this.weakTarget.get();
            if (target != null) {
                // Declining the rationale counts as a plain denial, not as never-ask-again.
                target.onPermissionDenied();
            }

        }

    }
}
