/*
 * Splash screen that gates startup on runtime permissions, then shows a server-supplied ad image
 * before sending the user onward. Once permissions are handled, fetchSplashData asks the presenter
 * for ad data and starts a once-per-second timeout on the shared SplashHandler. The presenter
 * answers through onAdLoaded, onSplashPicDownloaded, onSplashPicError, onUserInfo or onFail. The
 * ad image URL and its downloaded file path are cached in preferences, so a matching URL reuses
 * the local file. When the image is drawn, the timeout is replaced by a three-step countdown.
 * Skip, back, timeout, countdown end and the failure paths all call jumpToNextPage, which picks
 * the guide page, the main page, or a user-info fetch when a token is stored.
 */
package com.pelnotro.android.module_main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jakewharton.rxbinding3.view.RxView;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.glide.ImageLoader;
import com.pelnotro.android.lib_common.http.request.BaseRequest;
import com.pelnotro.android.lib_common.utils.PermissionPageUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.ScreenUtils;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.widget.RoundLinearLayout;
import com.pelnotro.android.module_main.R;
import com.pelnotro.android.module_main.contract.SplashContract;
import com.pelnotro.android.module_main.dialog.PermissionDialog;
import com.pelnotro.android.module_main.model.SplashModelImpl;
import com.pelnotro.android.module_main.presenter.SplashPresenterImpl;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * App开屏页
 */
@Route(path = "/main/SplashActivity")
@RuntimePermissions
public class SplashActivity extends BaseActivity implements SplashContract.SplashView {
    //全局静态变量
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * 倒计时消息
     */
    private static final int MSG_COUNTDOWN = 119;
    /**
     * 广告加载超时检测消息
     */
    private static final int MSG_JUMP_TIMEOUT = 120;


    /**
     * One handler carries both the ad timeout check and the countdown ticks, so clearing all of
     * its messages is how each path cancels the other.
     */
    private Handler handler = new SplashHandler(this);
    // 跳转
    private int delayValue = 0;
    /**
     * Countdown start: ticks one second apart show 3, 2 and 1, and the tick that brings this to 0
     * leaves the page.
     */
    private int countDownTime = 3;
    /**
     * Remaining one-second checks before giving up on the ad. The first check runs 100 ms after
     * the ad request, so with 7 the eighth check, at about 7.1 s, finds 0 and jumps on.
     */
    private int timeOut = 7;
    private boolean hasJump = false;

    /**
     * Each dialog is built once on first use and then reused by later permission callbacks.
     */
    private AlertDialog permissionDeniedDialog, neverAskAgainDialog, rationaleDialog;
    private ConstraintLayout splashLayout;
    private ImageView splashImage;
    private RoundLinearLayout skipLayout;
    private TextView countdownText;
    /**
     * splashPrefs caches the ad image URL and its local file path, firstOpenPrefs holds the
     * first-launch flag, and dataPrefs holds the login token.
     */
    private SpHelper splashPrefs, firstOpenPrefs, dataPrefs;
    /**
     * Copied from the server response in onAdLoaded; splashLink is what a tap on the image opens.
     */
    private String splashPicUrl, splashLink, windowTitle, windowWords;
    private int windowType;
    /**
     * Single intent reused for every navigation: setClass replaces its target each time, while
     * extras put on it stay attached.
     */
    private Intent jumpIntent;
    //是否正在请求用户信息
    private boolean isWaitingForToken;

    /**
     * Holds the activity weakly so delayed messages do not keep a finished splash screen alive;
     * once the activity is gone, incoming messages are dropped.
     */
    static class SplashHandler extends Handler {
        WeakReference<Activity> weakReference;

        public SplashHandler(Activity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity mActivity = (SplashActivity) weakReference.get();
            if (mActivity != null) {
                if (msg.what == MSG_JUMP_TIMEOUT) {
                    // Post-decrement: the value is compared before it drops, so a start of 7
                    // allows seven re-posts before the jump.
                    if (mActivity.timeOut-- == 0) {
                        //等待超时，跳转到下一页
                        mActivity.jumpToNextPage();
                    } else {
                        //未超时，1秒后再检查
                        mActivity.handler.sendMessageDelayed(mActivity.handler.obtainMessage(MSG_JUMP_TIMEOUT), 1000);
                    }
                } else if (msg.what == MSG_COUNTDOWN) {
                    // Each tick re-posts itself, so the countdown keeps running until the
                    // handler's messages are cleared.
                    mActivity.tickCountdown();
                    //设置倒计时为1秒
                    mActivity.handler.sendMessageDelayed(mActivity.handler.obtainMessage(MSG_COUNTDOWN), 1000);
                }
            }
        }
    }

    /**
     * 创建Presenter
     */
    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // ARouter has to be initialised before inject and before the navigation done in
        // onUserInfo.
        ARouter.init(getApplication());
        ARouter.getInstance().inject(SplashActivity.this);

        jumpIntent = new Intent();
        // Views are bound before initPrefs because the permission flow it starts can reach
        // fetchSplashData and the callbacks that touch these views, and bindClicks subscribes to
        // them.
        bindViews();
        initPrefs();
        bindClicks();
    }

    @SuppressLint("CheckResult")
    private void bindClicks() {
        // throttleFirst passes the first tap and ignores further taps for one second, so a double
        // tap cannot open the ad page twice.
        RxView.clicks(splashImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onImageClick((Unit) o);
                    }

                    public void onImageClick(Unit id) throws Exception {
                        // Cancels the pending timeout or countdown so it cannot also navigate
                        // after the ad page is opened.
                        handler.removeCallbacksAndMessages(null);
                        jumpIntent.setClass(mContext, SplashWebActivity.class);
                        // SplashWebActivity reads the link from this extra name.
                        jumpIntent.putExtra("spSplashURL", splashLink);
                        startActivity(jumpIntent);
                        finish();
                    }
                });
        /**
         * 立即跳过事件
         */
        RxView.clicks(skipLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSkipClick((Unit) o);
                    }

                    public void onSkipClick(Unit id) throws Exception {
                        // Skipping takes the same route as the end of the countdown.
                        jumpToNextPage();
                    }
                });
    }

    /**
     * Creates the ad cache store, then starts the permission check unless the never-ask-again
     * dialog is already on screen.
     */
    private void initPrefs() {
        /**
         * 实例化广告页面图片的SharedPreferences
         */
        splashPrefs = new SpHelper(this.mContext, "spSplashURL");
        /**
         * 判断AlertDialog 是否显示，没显示之前，才会执行权限检测
         */
        if (neverAskAgainDialog == null || !neverAskAgainDialog.isShowing()) {
            /**
             * 开始检测权限
             */
            checkPermissions();
        }
    }

    private void bindViews() {
        /**
         * 初始化）
         */
        splashLayout = (ConstraintLayout) findViewById(R.id.splash_cl);
        splashImage = (ImageView) findViewById(R.id.splash_iv);
        skipLayout = (RoundLinearLayout) findViewById(R.id.splash_skip_rll);
        countdownText = (TextView) findViewById(R.id.splash_second_tv);
    }

    /**
     * Empty override: this screen sets up no status bar of its own.
     */
    @Override
    protected void setStatusBar() {
    }

    @Override
    public void onBackPressed() {
        /**
         * 返回时跳转下一页
         */
        this.jumpToNextPage();
        // Navigation is started before the default back handling closes the activity.
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void jumpToNextPage() {

        // Both stores are reopened on every call.
        firstOpenPrefs = new SpHelper(this.mContext, "zjx_is_first_open");
        dataPrefs = new SpHelper(this.mContext, "zjx_data");

        // Clears full-screen mode on the window before the next page is shown, forcing the status
        // bar back.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // The guide page is shown only on a first launch with no stored token, and the flag is
        // written false right away so later launches skip it. Example: first launch, no token →
        // GuideActivity; any launch with a token → user-info fetch; otherwise → MainActivity.
        if (firstOpenPrefs.getBoolean("isFirstOpen", true) && StringUtils2.isEmpty(dataPrefs.getString("token"))) {
            firstOpenPrefs.putBoolean("isFirstOpen", false);
            jumpIntent.setClass(this, GuideActivity.class);
        } else {
            //已登录则先获取用户信息，否则跳转到主页
            if (!StringUtils2.isEmpty(dataPrefs.getString("token"))) {
                // Skip, back, timeout or countdown can all reach here while a user-info request is
                // pending, so this guard keeps a second request from starting. isWaitingForToken
                // is cleared in onUserInfo and onFail.
                if (isWaitingForToken) {
                    return;
                }
                // Stops the timeout and the countdown so they cannot navigate while the user-info
                // reply is awaited; onUserInfo or onFail then decides the next page.
                handler.removeCallbacksAndMessages(null);
                isWaitingForToken = true;
                ((SplashPresenterImpl) presenter).getUserInfo(new HashMap<>(), mContext);
                return;
            } else {
                jumpIntent.setClass(this, MainActivity.class);
            }
        }
        // CLEAR_TOP removes any activities above an existing instance of the target in the task.
        jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(jumpIntent);
        // API 28 and above get no animation; older versions slide left.
        if (Build.VERSION.SDK_INT >= 28) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        handler.removeMessages(-1);
        // Clearing all pending messages stops later timeout or countdown ticks from navigating
        // again after finish.
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    //================================ 接下来是权限处理
    /**
     * 得到需要获取的多个权限，获取之后给予回调
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onPermissionsGranted() {
        /*
         * 从服务端得到广告信息
         */
        this.fetchSplashData();
    }

    /**
     * SplashPermissions.onInitResult receives the raw results. The annotations on this class mark
     * which method handles a grant, a denial and never-ask-again for the five listed permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 交给PermissionsDispatcher处理授权结果
         */
        SplashPermissions.onInitResult(this, requestCode, grantResults);
    }

    /**
     * Agree continues the pending request and reject cancels it.
     */
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showRationale(final PermissionRequest request) {
        if (rationaleDialog == null) {
            rationaleDialog = (new AlertDialog.Builder(this, R.style.slapsh_dialog))
                    .setTitle(R.string.warmPrompt)
                    .setMessage(R.string.readAndWritePermission)
                    .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            rationaleDialog.dismiss();
                            // proceed re-issues the system permission prompt.
                            request.proceed();
                        }
                    })
                    .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int button) {
                            rationaleDialog.dismiss();
                            request.cancel();
                        }
                    })
                    .create();
        }
        // The reflection below follows show, so the dialog's views have been created by the time
        // they are read.
        rationaleDialog.show();
        //通过反射修改 Message 字体颜色
        try {
            // Reads the private controller of the AppCompat AlertDialog and its message TextView
            // to paint the text black. If either field name is absent, the exception is printed
            // and the default colour stays.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(rationaleDialog);
            //通过反射修改 message 的颜色・
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * On denial, the sure button closes the splash and the cancel button carries on to load the ad
     * without the permissions. The dialog is not cancelable, so one of the two buttons must be
     * pressed.
     */
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showPermissionDenied() {
        if (permissionDeniedDialog == null) {
            permissionDeniedDialog = (new AlertDialog.Builder(this, R.style.slapsh_dialog))
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDeniedDialog.dismiss();
                            finish();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            permissionDeniedDialog.dismiss();
                            // Same entry point as a grant: the ad request plus the start of the
                            // timeout.
                            fetchSplashData();
                        }
                    })
                    .setCancelable(false)
                    .setMessage(R.string.RejectionWillNotBeSavedLocally)
                    .create();
        }
        // The isShowing check keeps a repeated denial from calling show again on the reused dialog
        // while it is already up.
        if (permissionDeniedDialog != null && !permissionDeniedDialog.isShowing()) {
            permissionDeniedDialog.show();
        }

        //通过反射修改 Message 字体颜色
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(permissionDeniedDialog);
            //通过反射修改 message 的颜色・
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * After never-ask-again the system prompt cannot be shown again, so sure opens the system
     * permission page and cancel closes the splash.
     */
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void showNeverAskAgain() {
        if (neverAskAgainDialog == null) {
            neverAskAgainDialog = (new AlertDialog.Builder(this, R.style.slapsh_dialog))
                    .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            neverAskAgainDialog.dismiss();
                            //跳转手机系统设置界面
                            try {
                                PermissionPageUtils utils = new PermissionPageUtils(mContext);
                                utils.openPermissionPage();
                            } catch (Exception e) {
                                // If the permission page cannot be opened, a toast asks the user
                                // to go to settings and allow SD card reading and device-info
                                // access.
                                ToastUtils.showShortToast(mContext, "前往设置，允许sd卡读取权限和设备信息权限");
                            }
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            neverAskAgainDialog.dismiss();
                            finish();
                        }
                    })
                    .setCancelable(false)
                    .setMessage(R.string.sdAlert)
                    .create();
        }
        if (neverAskAgainDialog != null && !neverAskAgainDialog.isShowing()) {
            neverAskAgainDialog.show();
        }
        //通过反射修改 Message 字体颜色
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(neverAskAgainDialog);
            //通过反射修改 message 的颜色・
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.BLACK);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
    //================================ 以上是权限处理

    protected SplashPresenterImpl buildPresenter() {
        // Presenter wired to the splash model; the activity casts presenter back to
        // SplashPresenterImpl for loadAd, downloadSplashPic and getUserInfo.
        return new SplashPresenterImpl(new SplashModelImpl());
    }

    private void fetchSplashData() {
        // The ad request is sent with no parameters.
        Map<String, String> params = new HashMap<>();
        ((SplashPresenterImpl) presenter).loadAd(params, mContext);
        // The first timeout check runs 100 ms after the request; timeOut then sets how many more
        // one-second checks follow.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_JUMP_TIMEOUT), 100);
    }

    /**
     * 成功从网络上得到广告信息
     *
     * @param mBean 从服务端返回的具体 广告数据
     */
    @Override
    public void onAdLoaded(DataBean mBean) {
        splashPicUrl = mBean.getWindow_pic_url();
        splashLink = mBean.getWindow_link();
        windowType = mBean.getWindow_type();
        windowTitle = mBean.getWindow_title();
        windowWords = mBean.getWindow_words();

        //得到屏幕的宽高，以至于加载不失真的图片
        int imgW = ScreenUtils.getScreenWidth(mContext);
        // Screen size is passed to the loader so the image is decoded at display size.
        int imgH = ScreenUtils.getScreenHeight(mContext);

        // Cache decision, in order: no ad URL → leave; nothing cached → cache the URL and
        // download; cached URL differs → download; same URL with a saved file → show it; same URL
        // but no file → download. Example: cached A, server sends B → download, and
        // onSplashPicDownloaded then stores B and its path.
        if (StringUtils2.isEmpty(splashPicUrl)) {
            //跳转到首页
            jumpToNextPage();
        } else if (StringUtils2.isEmpty(splashPrefs.getString("spServerSplashURL"))) {
            //spSplashURL没有 取到 服务端最新的广告图片地址
            splashPrefs.putString("spServerSplashURL", this.splashPicUrl);
            //没有读取到之前保存的闪屏图片
            //然后请求远端的闪屏图
            requestSplashAd(this.splashPicUrl);
        } else if (!splashPrefs.getString("spServerSplashURL").equals(this.splashPicUrl)) {
            //数据库服务器返回的图片URL 与 本地保存的图片URL不一致
            //然后请求远端的闪屏图
            requestSplashAd(this.splashPicUrl);
        } else {
            //保存的服务端URL 与 服务端最新获取的URL 一致
            if (!StringUtils2.isEmpty(splashPrefs.getString("spSplashLocalPath"))) {
                // 直接展示广告图片
                ImageLoader.loadFileSizedWithListener(new File(splashPrefs.getString("spSplashLocalPath")), splashImage, imgW, imgH, glideListener);
            } else {
                // 开始下载图片
                requestSplashAd(this.splashPicUrl);
            }
        }
    }

    /**
     * 如果获得超时则直接跳过广告
     */
    @Override
    public void onFail(int code, String message) {
        // Any code other than BaseRequest.CODE_SUCCESS drops the ad and moves on; a success code
        // leaves the screen as it is.
        super.onFail(code, message);
        //1000错误码不重定向
        if (code != BaseRequest.CODE_SUCCESS) {
            splashLayout.setVisibility(View.GONE);
            // A failure while user info was pending logs the user out and resets the guard first,
            // so jumpToNextPage is not stopped by it.
            if (isWaitingForToken) {
                isWaitingForToken = false;
                LogoutHelper.logout(mContext);
            }
            jumpToNextPage();
        }
    }

    /**
     * 请求下载广告图片
     */
    private void requestSplashAd(String downPicUrl) {
        // The presenter gets the image address under the key splash_pic_url.
        Map<String, String> map = new HashMap<>();
        map.put("splash_pic_url", downPicUrl);
        ((SplashPresenterImpl) presenter).downloadSplashPic(map, mContext);
    }

    @Override
    public void onSplashPicDownloaded(final File file) {
        // The views and the Glide load are driven from the UI thread, since this callback can
        // arrive on another thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String filePath = file.getAbsolutePath();
                //保存文件本地路径~spSplashLocalPath
                splashPrefs.putString("spSplashLocalPath", filePath);
                splashPrefs.putString("spServerSplashURL", splashPicUrl);
                //得到屏幕的宽高，以至于加载不失真的图片
                int imgW = ScreenUtils.getScreenWidth(mContext);
                int imgH = ScreenUtils.getScreenHeight(mContext);
                // glideListener starts the countdown once the image is drawn, or leaves the page
                // if loading fails.
                ImageLoader.loadFileSizedWithListener(new File(splashPrefs.getString("spSplashLocalPath")), splashImage, imgW, imgH, glideListener);
            }
        });
    }

    @Override
    public void onSplashPicError(Exception e) {
        //使用Runnable解决图片加载回调在子线程的问题
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed download hides the ad area and moves on without waiting for the
                // timeout.
                splashLayout.setVisibility(View.GONE);
                jumpToNextPage();
            }
        });
    }

    @Override
    public void onUserInfo(DataBean mBean) {
        // Clears the guard first so later calls to jumpToNextPage are not blocked.
        isWaitingForToken = false;
        // A null grade sends the user to class setup through ARouter with flag 0 instead of the
        // main page; either way, this activity then finishes.
        if (mBean.getGradeId() == null) {
            //没有设置年级
            ARouter.getInstance().build("/login/SetClassActivity").
                    withInt("flag", 0).
                    navigation();
        } else {
            jumpIntent.setClass(mContext, MainActivity.class);
            jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.startActivity(jumpIntent);
        }
        if (Build.VERSION.SDK_INT >= 28) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
        }
        handler.removeMessages(-1);
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    /**
     * Makes the ad and the skip button visible, shows the remaining seconds and jumps when the
     * count reaches 0. Example: from 3 the first tick shows "3" and leaves 2, and the third tick
     * shows "1", reaches 0 and jumps. Returns delayValue.
     */
    private int tickCountdown() {
        splashLayout.setVisibility(View.VISIBLE);
        splashImage.setVisibility(View.VISIBLE);
        skipLayout.setVisibility(View.VISIBLE);

        // Clamped so the label never shows 0 or a negative number.
        countdownText.setText((countDownTime <= 0 ? 1 : countDownTime) + "");
        countDownTime--;
        if (countDownTime == 0) {
            jumpToNextPage();
        }
        return delayValue;
    }

    /**
     * Drives the step after the image request: success swaps the timeout for the countdown, and
     * failure leaves the page.
     */
    private RequestListener<Drawable> glideListener = new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                       DataSource dataSource, boolean isFirstResource) {
            //服务端返回的图片路径不为空 也就是有开屏页，执行下面方法
            handler.removeCallbacksAndMessages(null);
            // Removing all messages first cancels the ad timeout, so only the countdown or skip
            // can now end the page; the first tick comes after delayValue, which is 0 ms.
            handler.sendMessageDelayed(handler.obtainMessage(MSG_COUNTDOWN), delayValue);
            // Returning false lets Glide still set the drawable on the ImageView.
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                    Target<Drawable> target, boolean isFirstResource) {
            //图片加载失败，跳转主页
            jumpToNextPage();
            // Hidden after jumpToNextPage, which may still be waiting on user info and leave this
            // screen up.
            splashLayout.setVisibility(View.GONE);
            return false;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending ticks so none run against a destroyed activity.
        handler.removeMessages(-1);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish: none on API 28 and above, a slide to the
        // right below it.
        super.finish();
        if (Build.VERSION.SDK_INT >= 28) {
            overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
        }
    }


    /**
     * On first run the app's own explanation dialog is shown before any system prompt. The flag is
     * set false only when the user confirms, so leaving before confirming shows the dialog again
     * on the next launch.
     */
    private void checkPermissions() {
        SpHelper helper = new SpHelper(mContext, "sp_permission");
        boolean isFirstGetPermission = helper.getBoolean("isFirstGetPermission", true);
        if (isFirstGetPermission) {
            showPermissionDialog(mContext);
            return;
        }
        //使用PermissionsDispatcher插件的注解，注释处检查权限，授权成功之后，执行相关操作
        SplashPermissions.requestInitWithCheck(this);
    }

    private void showPermissionDialog(Context context) {
        PermissionDialog.Builder builder = new PermissionDialog.Builder(context);
        final PermissionDialog permissionDialog = builder.build();
        builder.setCancelableAndOutside(false);
        builder.setTitle(context.getResources().getString(R.string.permission_dialog_title_text));
        builder.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming records that the explanation was shown, then starts the system
                // permission request.
                permissionDialog.dismiss();
                SpHelper helper = new SpHelper(SplashActivity.this, "sp_permission");
                helper.putBoolean("isFirstGetPermission", false);
                SplashPermissions.requestInitWithCheck(SplashActivity.this);
            }
        });
        permissionDialog.show();
    }
}
