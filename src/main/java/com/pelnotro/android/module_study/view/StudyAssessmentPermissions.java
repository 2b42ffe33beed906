/*
 * Gates microphone recording in StudyAssessmentActivity on the RECORD_AUDIO runtime permission.
 * requestPermission starts recording at once if the permission is held; otherwise it shows the
 * activity's rationale or asks the system. The activity must forward its permission result to
 * onRequestPermissionsResult, which then starts recording, reports never-ask-again, or reports a
 * denial.
 */
package com.pelnotro.android.module_study.view;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class StudyAssessmentPermissions {
  private static final int REQUEST_CODE = 1;

  private static final String[] PERMISSIONS = new String[]{"android.permission.RECORD_AUDIO"};

  private StudyAssessmentPermissions() {
  }

  static void requestPermission(@NonNull StudyAssessmentActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
      target.startRecordAudio();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
      target.showRecordAudioRationale(new StudyAssessmentPermissions.RecordAudioPermissionRequest(target));
    } else {
      // The literal 1 equals REQUEST_CODE, which is the only code onRequestPermissionsResult acts
      // on.
      ActivityCompat.requestPermissions(target, PERMISSIONS, 1);
    }
  }

  static void onRequestPermissionsResult(@NonNull StudyAssessmentActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CODE:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startRecordAudio();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
          target.onRecordAudioNeverAskAgain();
        } else {
          target.onRecordAudioDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class RecordAudioPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale dialog does not keep a finished activity alive; proceed
     * and cancel do nothing once it has been collected.
     */
    private final WeakReference<StudyAssessmentActivity> weakTarget;

    private RecordAudioPermissionRequest(@NonNull StudyAssessmentActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      StudyAssessmentActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
    }

    @Override
    public void cancel() {
      StudyAssessmentActivity target = weakTarget.get();
      if (target == null) return;
      target.onRecordAudioDenied();
    }
  }
}
