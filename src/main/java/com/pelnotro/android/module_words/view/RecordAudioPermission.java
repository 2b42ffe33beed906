/*
 * Runs the runtime request for the record-audio permission on behalf of WordsDetailActivity.
 * requestRecordAudio records at once, asks the activity to show a rationale, or asks the system.
 * The system's answer must be forwarded by the activity to onRequestResult. Request code 0 ties
 * the two calls together.
 */
package com.pelnotro.android.module_words.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RecordAudioPermission {
    private static final int REQUEST_RECORDAUDIO = 0;
    private static final String[] PERMISSION_RECORDAUDIO = {"android.permission.RECORD_AUDIO"};

    private RecordAudioPermission() {
    }

    /**
     * If the permission is already granted, recording starts at once. If a rationale is due, the
     * activity gets a RecordAudioRequest it can proceed or cancel. Otherwise the system dialog
     * opens directly.
     */
    static void requestRecordAudio(@NonNull WordsDetailActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_RECORDAUDIO)) {
            target.recordAudioWithPermission();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIO)) {
            target.showRecordAudioRationale(new RecordAudioPermission.RecordAudioRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_RECORDAUDIO, 0);
        }
    }

    /**
     * Only request code 0 is acted on; any other code is ignored.
     */
    static void onRequestResult(@NonNull WordsDetailActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.recordAudioWithPermission();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_RECORDAUDIO)) {
                    target.onRecordPermissionNeverAskAgain();
                } else {
                    target.onRecordPermissionDenied();
                }
            default:
        }
    }

    private static final class RecordAudioRequest implements PermissionRequest {
        /**
         * Held weakly so a pending rationale does not keep the activity reachable; proceed and
         * cancel do nothing once it has been collected.
         */
        private final WeakReference<WordsDetailActivity> weakTarget;

        private RecordAudioRequest(@NonNull WordsDetailActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WordsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, RecordAudioPermission.PERMISSION_RECORDAUDIO, 0);
            }

        }

        @Override
        public void cancel() {
            WordsDetailActivity target = this.weakTarget.get();
            if (target != null) {
                target.onRecordPermissionDenied();
            }

        }
    }
}
