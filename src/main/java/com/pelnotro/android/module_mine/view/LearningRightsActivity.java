/*
 * Shows the learning-rights web page in an X5 WebView, with the saved login token set as a cookie,
 * and lets the user unlock a channel by typing an invite code or scanning a QR code. Scanning goes
 * from the scan button through the camera permission check to openScanner. openScanner parses the
 * scanned text and hands a card or channel code to submitCode and the FeedbackPresenter, and
 * showResult then records the binding and opens the success page. showData stores account status
 * in preferences and sets testifyStatus; when that is 1, both buttons go straight to the success
 * page.
 */
package com.pelnotro.android.module_mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.url.VideoUrlUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.X5WebView;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.EmptyLayout;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SpringProgressView;
import com.pelnotro.android.lib_common.widget.web.EmptyLayoutWebViewClient;
import com.pelnotro.android.lib_common.widget.web.ProgressWebChromeClient;
import com.pelnotro.android.lib_common.widget.web.WebViewConfigurator;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.AddressContract;
import com.pelnotro.android.module_mine.presenter.FeedbackPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 学习权益页面
 *
 */
@Route(path = "/mine/LearningRightsActivity")
@RuntimePermissions
public class LearningRightsActivity extends BaseActivity implements AddressContract.View2 {
  private ImageView backButton;
  private TextView titleView;
  private SpringProgressView progressView;
  private X5WebView webView;
  private RoundTextView inputButton, scanButton;
  /**
   * Copied from the server data in showData and stays 0 until then; when it is 1, both buttons
   * skip code entry and scanning.
   */
  private int testifyStatus;
  /**
   * One Intent is reused for every navigation and each use only changes its target class, so
   * extras added earlier, such as needRefresh from openChannelSuccess, stay on it for later
   * launches.
   */
  private Intent intent;
  /**
   * The user_status preference store: showData writes the account status values into it, and
   * showResult sets isBindChannel to 1.
   */
  private SpHelper userStatusSp;
  /**
   * Read from the launching Intent in initView: the page URL, then two link prefixes, and a
   * scanned code must contain one of them to be accepted.
   */
  private String learningRightsUrl;
  private String channelLink;
  private String studyCardLink;
  /**
   * Both dialogs are built on first need and reused afterwards; onDestroy dismisses them if they
   * are still showing.
   */
  private NormalChangeBtnAlertDialog settingsDialog;
  private NormalChangeBtnAlertDialog rationaleDialog;
  private EmptyLayout emptyLayout;
  /**
   * Set by ARouter injection and again in initView; when true, finish opens the main page before
   * closing.
   */
  @Autowired
  boolean backToMain;

  @Override
  protected BasePresenter createPresenter() {
    // submitCode later casts this presenter back to FeedbackPresenter to call submit.
    return newPresenter();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_learning_rights;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Views are looked up first because loadWebPage and bindClicks use them, and the URL extras
    // below must be read before loadWebPage builds the URL.
    initViews();
    userStatusSp = new SpHelper(mContext, "user_status");
    intent = new Intent();
    learningRightsUrl = getIntent().getStringExtra("learningRightUrl");
    channelLink = getIntent().getStringExtra("channelLink");
    studyCardLink = getIntent().getStringExtra("studyCardLink");
    // Reads isBackMain straight from the Intent, with false when the extra is absent.
    backToMain = getIntent().getBooleanExtra("isBackMain", false);
    titleView.setText(mContext.getResources().getString(R.string.learning_rights_text));
    loadWebPage();
    bindClicks();
  }

  private void initViews() {
    backButton = findViewById(R.id.layout_toolbar_back);
    titleView = findViewById(R.id.layout_toolbar_title);
    progressView = findViewById(R.id.learning_rights_progress);
    emptyLayout = findViewById(R.id.learning_rights_empty);
    RelativeLayout parentLayout = findViewById(R.id.learning_rights_parent_rl);
    inputButton = findViewById(R.id.learning_rights_input_rtv);
    scanButton = findViewById(R.id.learning_rights_scan_rtv);
    webView = findViewById(R.id.learning_rights_xweb);
    // The empty layout is bound to the parent layout so it can swap the page for an error view;
    // its retry button reloads with the same stored URL and a freshly read token.
    emptyLayout.bindView(parentLayout);
    emptyLayout.setNoNetBtnClick(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadWebPage();
      }
    });
  }

  protected FeedbackPresenter newPresenter() {
    return new FeedbackPresenter();
  }

  /**
   * 加载响应页面
   */
  private void loadWebPage() {
    // The token is read from the zjx_data preferences on each load, so a retry picks up the
    // current value.
    String token = new SpHelper(mContext, "zjx_data").getString("token");
    WebViewConfigurator.configure(webView, mContext);
    //设置进度条
    webView.setWebChromeClient(new ProgressWebChromeClient(progressView));
    // When the built URL is empty, nothing is loaded and no web view client is set.
    String url = VideoUrlUtils.buildUrl(learningRightsUrl, mContext);
    if (StringUtils2.isEmpty(url)) {
      LogUtils.error("当前url地址为空");
      return;
    }
    //设置cookie
    syncCookies(url, token, mContext);
    webView.loadUrl(url);
    webView.setWebViewClient(new LearningWebViewClient(mContext, emptyLayout, url));
  }

  private void syncCookies(String url, String token, Context context) {
    // The cookie map holds one entry, token mapped to the saved value, scoped to this URL.
    Map<String, String> params = new HashMap<>();
    params.put("token", token);
    webView.syncCookies(url, params, context);
  }

  @SuppressLint("CheckResult")
  private void bindClicks() {
    // Each button ignores further clicks for one second after an accepted click, so a double tap
    // opens only one screen.
    RxView.clicks(backButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Unit>() {
      @Override
      public void accept(Unit unit) throws Exception {
        finish();
      }
    });
    RxView.clicks(inputButton).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Consumer<Unit>() {
          @Override
          public void accept(Unit unit) throws Exception {
            //判断当前是否通过了
            if (testifyStatus == 1) {
              openChannelSuccess();
            }else {
              //输入邀请码
              intent.setClass(mContext, ChannelCodeAuthActivity.class);
              startActivity(intent);
            }
          }
        });
    RxView.clicks(scanButton).throttleFirst(1, TimeUnit.SECONDS)
        .subscribe(new Consumer<Unit>() {
          @Override
          public void accept(Unit unit) throws Exception {
            //判断当前是否通过了
            if (testifyStatus == 1) {
              openChannelSuccess();
            }else {
              //扫一扫
              MobclickAgent.onEvent(LearningRightsActivity.this, "app_channelBtn_click");//点击渠道邀请码按钮
              MobclickAgent.onEvent(LearningRightsActivity.this, "app_channelSubmit_click");//提交渠道按钮
              LearningRightsCameraPermissions.checkCameraPermission(LearningRightsActivity.this);
            }
          }
        });
  }

  @Override
  protected void setStatusBar() {
    // Pushes the included toolbar below the status bar and uses dark status bar text.
    ImmersionBar.with(this)
        .titleBarMarginTop(R.id.learning_rights_include)
        .navigationBarEnable(false)
        .statusBarDarkFont(true, 0.2f)
        .init();
  }

  /**
   * Runs once CAMERA is granted: opens the scanner for a result and reads its codedContent extra.
   */
  @NeedsPermission(Manifest.permission.CAMERA)
  void openScanner() {
    intent.setClass(mContext, CaptureActivity.class);
    final ActivityResultHelper resultHelper = new ActivityResultHelper(mActivity);
    resultHelper.startForResult(intent, new ActivityResultHelper.ResultCallback() {

      @Override
      public void onResult(int resultCode, Intent data) {
        //判断结果
        if (resultCode == RESULT_OK) {
          try {
            String content = data.getStringExtra("codedContent");
            //对扫描的二维码进行解析
            if (content == null) {
              ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.scanning_error_replay_text));
            } else {
              LogUtils.error("content:" + content);
              //判断content包含我们的链接前缀
              if (content.contains(channelLink) || content.contains(studyCardLink)) {
                if (content.contains("=")) {
                  // Example: text ending in id=ABC123 gives ABC123, which has 6 characters and is
                  // sent as a card number, while a 4-character value like 8F2K goes as a channel
                  // code. split drops trailing empty strings, so text ending in '=' yields the
                  // piece before that '='.
                  String[] strings = content.split("=");
                  String result = strings[strings.length - 1];
                  if (result.length() > 5) {
                    LogUtils.error("cardCode::"+result);
                    submitCode(result, 0);
                  } else {
                    LogUtils.error("url channelCode::"+result);
                    submitCode(result, 1);
                  }
                } else {
                  //扫描的不是我们程序生成的二维码
                  ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.not_recognized_text));
                }
              } else {
                //请扫描邀请码/学习卡
                ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.scanning_error_text));
              }
            }
          } catch (Throwable e) {
            // Any exception during parsing is only printed, so the user sees no message for it.
            e.printStackTrace();
          }
        }
      }
    });
  }

  private void submitCode(String result, int type) {
    // Type 0 sends card_no and type 1 sends channel_no; any other type, or an empty code, sends an
    // empty map to the presenter.
    Map<String, String> params = new HashMap<>();
    if (type == 0) {
      if (!StringUtils2.isEmpty(result)) {
        params.put("card_no",result);
      }
    } else if (type == 1) {
      if (!StringUtils2.isEmpty(result)) {
        params.put("channel_no",result);
      }
    }
    ((FeedbackPresenter) presenter).submit(params,mContext);
  }

  @Override
  public void showResult(Object result) {
    //直接跳转到成功页面
    userStatusSp.putInt("isBindChannel",1);
    openChannelSuccess();
  }

  private void openChannelSuccess() {
    // needRefresh is added to the shared Intent and stays on it for any later navigation from this
    // screen.
    intent.setClass(mContext, ChannelSuccessActivity.class);
    intent.putExtra("needRefresh", true);
    startActivity(intent);
  }

  @Override
  public void showData(DataBean bean) {
    // Hides any error view, then copies the account status fields into the user_status
    // preferences.
    emptyLayout.showContent();
    //存储主要数据到本地
    String parentUrl = bean.getParentUrl();
    int bindSchoolRoll = bean.getBindSchoolRoll();
    int schoolRollTestifyStatus = bean.getSchoolRollTestifyStatus();
    testifyStatus = bean.getTestify();
    int bindSquad = bean.getBindSquad();
    int squadExamineStatus = bean.getSquadExamineStatus();
    int bindParent = bean.getBindParent();
    String schoolName = bean.getSchoolName();
    String customerService = bean.getCustomerService();
    // The first stored UserBean is taken as the current user, and its chapter grade id is updated
    // only when a class or school roll is bound.
    UserBean userBean = (UserBean) AppDataManager.getInstance().getDatabase().getUserBeanDao().queryBuilder().build().list().get(0);
    if (bindSquad == 1 || bindSchoolRoll == 1) {
      userBean.setChapterGradeId(StringUtils.objectToString(bean.getGradeId()));
      AppDataManager.getInstance().getDatabase().getUserBeanDao().update(userBean);
    }
    // gradeId is written in every case, converted to an int.
    userStatusSp.putInt("gradeId", StringUtils.toInteger(bean.getGradeId()));
    userStatusSp.putInt("isBindSchoolRoll", bindSchoolRoll);
    userStatusSp.putString("parentUrl", parentUrl);
    userStatusSp.putString("schoolName", schoolName);
    userStatusSp.putInt("schoolRollStatus", schoolRollTestifyStatus);
    userStatusSp.putInt("isBindChannel", testifyStatus);
    userStatusSp.putInt("isBindClass", bindSquad);
    userStatusSp.putInt("bindClassStatus", squadExamineStatus);
    userStatusSp.putInt("isBindParent", bindParent);
    userStatusSp.putString("customerServiceUrl",customerService);
    // With testifyStatus 1, the page moves on to the success screen right away.
    if (testifyStatus == 1) {
      openChannelSuccess();
    }
  }

  @Override
  public void onFail(int status, String msg) {
    super.onFail(status, msg);
    // The error view appears only when the network is down; other failures leave the page visible.
    if (!NetworkUtils.isNetworkAvailable()) {
      emptyLayout.showError();
    }
    // Status 1000 shows no toast; every other status shows the message.
    if (status != 1000) {
      ToastUtils.showShortToast(mContext, msg);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Forwards the grant result to the permission helper so the matching annotated camera handler
    // below can run.
    LearningRightsCameraPermissions.onCameraPermissionResult(this, requestCode, grantResults);
  }

  @OnShowRationale(Manifest.permission.CAMERA)
  void showCameraRationale(final PermissionRequest request) {
    // When a rationale is needed, Cancel aborts the request and Allow lets it proceed to the
    // system prompt.
    if (rationaleDialog == null) {
      rationaleDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
          .setDimAmount(0.7f)
          .setAllCancelable(false)
          .setContent(mContext.getResources().getString(R.string.reject_scanning_allowed_open_text))
          .setLeftText(getResources().getString(R.string.cancel))
          .setRightText(mContext.getResources().getString(R.string.allowed_text))
          .setButtonListener(new DialogButtonListener() {
            @Override
            public void onLeftClick(View view) {
              request.cancel();
              rationaleDialog.dismiss();
            }

            @Override
            public void onRightClick(View view) {
              request.proceed();
              rationaleDialog.dismiss();
            }
          })
          .create();
    }
    rationaleDialog.show();
  }

  @OnPermissionDenied(Manifest.permission.CAMERA)
  void onCameraDenied() {
    // After a single denial there is only a toast, and the user can tap scan again to ask once
    // more.
    ToastUtils.showShortToast(mContext, mContext.getResources().getString(R.string.reject_not_use_text));
  }

  @OnNeverAskAgain(Manifest.permission.CAMERA)
  void onCameraNeverAskAgain() {
    // When the camera is permanently denied, this dialog offers to open the permission settings
    // page through PermissionPageUtils.
    if (settingsDialog == null) {
      settingsDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
          .setDimAmount(0.7f)
          .setAllCancelable(false)
          .setContent(mContext.getResources().getString(R.string.reject_scanning_allowed_camera_text))
          .setLeftText(getResources().getString(R.string.cancel))
          .setRightText(mContext.getResources().getString(R.string.open_now_text))
          .setButtonListener(new DialogButtonListener() {
            @Override
            public void onLeftClick(View view) {
              settingsDialog.dismiss();
            }

            @Override
            public void onRightClick(View view) {
              PermissionPageUtils pp = new PermissionPageUtils(mContext);
              pp.openPermissionPage();
              settingsDialog.dismiss();
            }
          })
          .create();
    }
    settingsDialog.show();
  }

  @Override
  public void finish() {
    // Every path through finish, including the toolbar back button, opens the main page first when
    // backToMain is set.
    if (backToMain) {
      //跳转到主页面
      ARouter.getInstance().build("/app/MainActivity").navigation(this);
    }
    super.finish();
  }

  @Override
  protected void onDestroy() {
    // The web view is stopped, JavaScript turned off, and history and child views cleared before
    // destroy, all ahead of super.onDestroy.
    if (webView != null) {
      webView.stopLoading();
      webView.getSettings().setJavaScriptEnabled(false);
      webView.clearHistory();
      webView.clearView();
      webView.removeAllViews();
      webView.destroy();
    }
    super.onDestroy();
    // Dialogs still showing are dismissed so they are not left attached to the finished activity's
    // window.
    if (settingsDialog != null && settingsDialog.isShowing()) {
      settingsDialog.dismiss();
    }
    if (rationaleDialog != null && rationaleDialog.isShowing()) {
      rationaleDialog.dismiss();
    }
  }

  /**
   * Web client for this page; its base class receives the empty layout and the start URL.
   */
  public class LearningWebViewClient extends EmptyLayoutWebViewClient {

    public LearningWebViewClient(Context context, EmptyLayout emptyLayout, String url) {
      super(context, emptyLayout, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // http and https links load in this same web view; other schemes return false and get the
      // WebView's default handling.
      if (url.startsWith("http://") || url.startsWith("https://")) {
        view.loadUrl(url);
        return true;
      }
      return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      // The error code and description are logged after the base class has handled the error.
      LogUtils.error("errorCode = " + errorCode + ",description=" + description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      //证书校验失败时取消请求
      handler.cancel();
      super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
      super.onReceivedHttpError(view, request, errorResponse);
    }
  }

}
