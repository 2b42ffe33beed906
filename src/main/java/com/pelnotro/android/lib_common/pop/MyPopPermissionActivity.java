/*
 * Asks once for read and write external storage access and reports the outcome to the caller
 * through its result. If both are already granted it returns RESULT_GRANTED at once. Otherwise a
 * non-cancelable prompt lets the user reject, which closes without a result, or agree, which
 * starts the system request whose answer arrives in onRequestPermissionsResult. Every exit goes
 * through finish, which suppresses the closing animation.
 */
package com.pelnotro.android.lib_common.pop;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;

/**
 * 提供申请一次存储权限的引导页
 */

public class MyPopPermissionActivity extends BaseActivity {
  private NormalChangeBtnAlertDialog permissionDialog;
  /**
   * Result code set only when every requested permission is granted; any other exit leaves the
   * default canceled result.
   */
  public static final int RESULT_GRANTED = 101;
  private static final int REQUEST_PERMISSIONS = 100;
  private String[] permissions = new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE};

  @Override protected int getLayoutId() {
    return R.layout.activity_my_pop_permission;
  }

  @Override protected void setStatusBar() {
    ImmersionBar.with(this)
        .titleBarMarginTop(R.id.my_pop_permission_ll)
        .navigationBarEnable(false)
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  @Override protected void initView(Bundle savedInstanceState) {
    checkPermissions();
  }

  /**
   * 判断存储权限，是否显示&申请&获取提示框
   */
  public void checkPermissions() {
    if (hasMissingPermission(permissions)) {
      permissionDialog = new NormalChangeBtnAlertDialog.Builder(this).setWidthRatio(0.7f)
          .setTitleShown(true)
          .setCancelableAndOutsideTouch(false, false)
          .setTitle("温馨提示")
          .setContent("我们需要获取存储空间，为您存储安装包，您是否允许?")
          .setLeftText(getResources().getString(R.string.reject))
          .setLeftColor(R.color.color_666666)
          .setRightColor(R.color.color_FF8210)
          .setRightText(getResources().getString(R.string.Agree))
          .setButtonListener(new DialogButtonListener() {
            @Override public void onLeftClick(View v) {
              permissionDialog.dismiss();
              // Rejecting closes without calling setResult, so the caller gets the default
              // canceled result.
              finish();
            }

            @Override public void onRightClick(View v) {
              //请求权限
              ActivityCompat.requestPermissions(MyPopPermissionActivity.this, permissions,
                  REQUEST_PERMISSIONS);
              // The dialog is dismissed right after the request is sent, but the activity stays
              // open until the system answer arrives.
              permissionDialog.dismiss();
            }
          })
          .create();
      permissionDialog.show();
    } else {
      // 已获取权限不管
      setResult(RESULT_GRANTED);
      finish();
    }
  }

  /**
   * 检测缺失的权限
   */
  public boolean hasMissingPermission(String[] needPermissions) {
    // Stops at the first permission that is not granted; an empty array yields false.
    boolean hasMissingPermission = false;
    for (String permission : needPermissions) {
      // 检测所需权限是否未授予
      if (ContextCompat.checkSelfPermission(this, permission)
          != PackageManager.PERMISSION_GRANTED) {
        hasMissingPermission = true;
        break;
      }
    }
    return hasMissingPermission;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    switch (requestCode) {
      case REQUEST_PERMISSIONS: {
        // An empty grant array, as delivered when the request is interrupted, is treated like a
        // denial.
        if (grantResults.length > 0) {
          for (int i = 0; i < grantResults.length; i++) {
            // One denied entry is enough to close without RESULT_GRANTED; for example, grants
            // {GRANTED, DENIED} finish at index 1.
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
              finish();
              return;
            }
          }
          setResult(RESULT_GRANTED);
          finish();
        } else {
          finish();
        }
      }
    }
  }

  @Override public void finish() {
    super.finish();
    // Called after super.finish, so the no_anim resource replaces the default exit transition.
    overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
  }
}
