/*
 * Sends the user onward once their profile is loaded: initView asks the presenter for the user,
 * and onQueryUserBean then either routes the intent's data URI for that user or, when there is no
 * URI, opens the splash screen if no main activity instance is on the activity stack. The activity
 * finishes itself in both cases.
 */
package com.pelnotro.android.lib_common.pop;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.ActivityStack;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.UserBean;

public class JumpActivity extends BaseActivity {
  private Uri targetUri;

  @Override protected int getLayoutId() {
    return 0;
  }

  @Override protected BasePresenter createPresenter() {
    return new BasePresenter<>();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Captured before super.onCreate, so the URI is already set during any setup the base class
    // runs.
    targetUri = getIntent().getData();
    super.onCreate(savedInstanceState);
  }

  @Override protected void initView(Bundle savedInstanceState) {
    presenter.queryUser(mContext);
  }

  @Override public void onQueryUserBean(UserBean userBean) {
    super.onQueryUserBean(userBean);
    // 如果有跳转链接
    if (targetUri != null) {
      PushRouter.getInstance().routeUriForUser(targetUri, mContext, userBean);
    } else {
      if (!isMainActivityRunning()) {
        // 没有在运行就启动，运行中就什么都不处理
        ARouter.getInstance().build("/main/SplashActivity").navigation();
      }
    }
    finish();
  }

  private boolean isMainActivityRunning() {
    boolean isRunning = false;
    try {
      for (Activity activity : ActivityStack.getInstance().getActivityStack()) {
        if (activity.getClass().equals(
            Class.forName("com.pelnotro.android.module_main.view.MainActivity"))) {
          isRunning = true;
          break;
        }
      }
    } catch (ClassNotFoundException e) {
      // If the main activity class cannot be loaded, the search ends here and false is returned,
      // so the splash screen is launched.
      e.printStackTrace();
    }
    return isRunning;
  }
}
