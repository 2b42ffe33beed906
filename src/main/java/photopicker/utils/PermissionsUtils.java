/*
 * Both checks go through check, which asks the system on the fragment's behalf when the permission
 * is missing. The answer comes later to that fragment's onRequestPermissionsResult with the
 * matching code, so a false return means the caller must wait for it.
 */
package photopicker.utils;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * 相机与存储权限：已有时返回 true，否则向系统申请（请求码 1 相机、3 存储）并返回 false
 */
public class PermissionsUtils {

    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_EXTERNAL_STORAGE = 3;

    public static boolean checkCameraPermission(Fragment fragment) {
        return check(fragment, Manifest.permission.CAMERA, REQUEST_CAMERA);
    }

    public static boolean checkWriteStoragePermission(Fragment fragment) {
        return check(fragment, Manifest.permission.WRITE_EXTERNAL_STORAGE, REQUEST_EXTERNAL_STORAGE);
    }

    private static boolean check(Fragment fragment, String permission, int requestCode) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        boolean granted = ContextCompat.checkSelfPermission(fragment.requireContext(), permission)
                == PackageManager.PERMISSION_GRANTED;
        if (!granted) {
            fragment.requestPermissions(new String[]{permission}, requestCode);
        }
        return granted;
    }
}
