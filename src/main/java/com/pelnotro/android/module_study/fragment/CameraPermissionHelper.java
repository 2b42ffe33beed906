/*
 * Routes a camera-permission request for a StudyFragment to one of three outcomes: start capture
 * when the permission is already granted, show a rationale first when the system says one is due,
 * or ask directly. The fragment must forward its permission result to onCameraPermissionResult,
 * which maps a grant, a denial with no rationale due, and a plain denial to separate fragment
 * callbacks. The rationale gets a request object that holds the fragment weakly, so its proceed
 * and cancel do nothing once the fragment is gone.
 */
package com.pelnotro.android.module_study.fragment;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class CameraPermissionHelper {
  private CameraPermissionHelper() {}

  /**
   * Request code that onCameraPermissionResult matches; results carrying any other code are
   * ignored.
   */
  private static final int REQUEST_CAMERA = 2;
  private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};

  /**
   * The grant check comes first so capture starts without a prompt; in the rationale branch the
   * fragment must later call proceed or cancel on the request.
   */
  static void startCameraWithPermissionCheck(@NonNull StudyFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.requireActivity(), CAMERA_PERMISSIONS)) {
      target.startCapture();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target.requireActivity(), CAMERA_PERMISSIONS)) {
      target.showCameraRationale(new CameraPermissionRequest(target));
    } else {
      target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }
  }

  static void onCameraPermissionResult(@NonNull StudyFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CAMERA:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCapture();
        } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target.requireActivity(), CAMERA_PERMISSIONS)) {
          target.onCameraNeverAskAgain();
        } else {
          target.onCameraDenied();
        }
        break;
      default:
        break;
    }
  }

  private static final class CameraPermissionRequest implements PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep the fragment alive; proceed and cancel
     * return silently once it has been collected.
     */
    private final WeakReference<StudyFragment> weakTarget;

    private CameraPermissionRequest(@NonNull StudyFragment target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      StudyFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(CAMERA_PERMISSIONS, REQUEST_CAMERA);
    }

    @Override
    public void cancel() {
      StudyFragment target = weakTarget.get();
      if (target == null) return;
      target.onCameraDenied();
    }

  }
}
