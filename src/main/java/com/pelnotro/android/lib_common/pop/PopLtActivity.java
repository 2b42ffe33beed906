/*
 * Shows a notice dialog with a title and body from string resources and a single acknowledge
 * button; the activity closes when the button is pressed or when the dialog reports a dismissal.
 */
package com.pelnotro.android.lib_common.pop;

import android.os.Bundle;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;

/**
 * 实时流量耗尽界面弹窗
 */

public class PopLtActivity extends BaseActivity {

  private NormalChangeBtnAlertDialog dialog;

  @Override protected int getLayoutId() {
    return R.layout.activity_lt_pop;
  }

  @Override protected void setStatusBar() {
    ImmersionBar.with(this)
        .titleBarMarginTop(R.id.pop_lt_activity_cl)
        .navigationBarEnable(false)
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  @Override protected void initView(Bundle savedInstanceState) {
    dialog = new NormalChangeBtnAlertDialog.Builder(mContext).setTitle(mContext.getResources().getString(R.string.unicom_traffic_tips_text))
        .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.sp_17))
        .setTitleColor(R.color.color_ff030303)
        .setContent(mContext.getResources().getString(R.string.data_exhausted_text))
        .setContentColor(R.color.color_ff030303)
        .setContentTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.sp_14))
        .setTitleShown(true)
        .setSingleButtonShown(true)
        .setSingleText(mContext.getResources().getString(R.string.go_it_text))
        .setCancelableAndOutsideTouch(false, true)
        .setSingleClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Dismisses before finishing, so the dialog does not outlive the activity window.
          dialog.dismiss();
          finish();
        }
      })
      .create();

    dialog.show();
    // Registered after show; any dismissal reported by the dialog also closes the activity.
    dialog.setDismissCallback(new NormalChangeBtnAlertDialog.DismissCallback() {
      @Override public void onDismiss() {
        finish();
      }
    });
  }

}
