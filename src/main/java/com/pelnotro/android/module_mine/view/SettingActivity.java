/*
 * Runs the settings screen: it shows the app version and cache size, switches push notifications
 * on and off, clears caches, logs the user out and drives an in-app update. On creation it reads
 * the saved push preference, binds the views and asks the presenter for version data and for text
 * that customizes the logout dialog. The presenter answers through the FileContract.View2
 * callbacks showVersionInfo, showWindowConfig, updateDownloadProgress, showFile and showMessage.
 * These store results in fields such as updateState, apkUrl and forceUpdateFlag, which click
 * handlers and dialogs read later. An update goes from the update dialog to the storage permission
 * check in SettingStoragePermissions, then startDownload with a progress dialog, then installApk
 * once the file arrives; onResume re-checks the version when the update is forced.
 */
package com.pelnotro.android.module_mine.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding3.view.RxView;
import com.lansosdk.videoeditor.LanSongFileUtil;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebStorage;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.base.LogoutHelper;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.WindowBean;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.NormalChangeBtnAlertDialog;
import com.pelnotro.android.lib_common.dialog.UpdateProgressDialog;
import com.pelnotro.android.lib_common.dialog.UpdateVersionAlertDialog;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.toast.AppHelper;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.AppVersionUtils;
import com.pelnotro.android.lib_common.utils.CacheUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.RoundTextView;
import com.pelnotro.android.lib_common.widget.SwitchView;
import com.pelnotro.android.module_mine.R;
import com.pelnotro.android.module_mine.contract.FileContract;
import com.pelnotro.android.module_mine.model.VersionApi;
import com.pelnotro.android.module_mine.presenter.MineDownloadPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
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
 * The storage-permission annotations below mark startDownload as the work that needs
 * READ/WRITE_EXTERNAL_STORAGE, plus the rationale, denied and never-ask handlers for that pair.
 */
@RuntimePermissions
public class SettingActivity extends BaseActivity implements FileContract.View2 {

    private ImageView backButton;
    private TextView titleText;
    private TextView versionText;
    private ImageView newVersionIcon;
    private LinearLayout checkUpdateLayout;
    private LinearLayout cacheLayout;
    private TextView cacheText;
    private RoundTextView logoutButton;
    private NormalChangeBtnAlertDialog clearCacheDialog;
    private NormalChangeBtnAlertDialog logoutDialog;
    private NormalChangeBtnAlertDialog cancelAccountDialog;
    private TextView logoutTextView;
    /**
     * Holds the server's force-update value, stored only when showVersionInfo finds an update
     * (updateState == -1). showUpdateDialog treats any non-zero value as forced, while the exit
     * and install dialogs and onResume react only to exactly 1.
     */
    private int forceUpdateFlag = 0;

    /**
     * Server version string, copied from the response even when it is not newer; the update dialog
     * shows it prefixed with "V".
     */
    private String latestVersion;
    private String updateDescription;
    /**
     * These four dialog strings get defaults in initView, and showWindowConfig may replace them
     * with non-empty server text; showLogoutDialog reads them each time it builds the dialog.
     */
    private String logoutMessage;
    private String cancelButtonText;
    private String confirmButtonText;
    private String dialogTitle;

    /**
     * Result of StringUtils.compareVersion(server, local). Only -1 is treated as "update
     * available", and the default 0 makes the check-update row report the app as current.
     */
    private int updateState;
    private int versionCode;
    private String versionName;
    /**
     * Download address taken from the version response; startDownload and openDownloadUrl both
     * depend on it having been set by showVersionInfo.
     */
    private String apkUrl;

    /**
     * Rebuilt for each download by showDownloadProgress. It is not cancelable, so it closes only
     * in onResume after the download finishes, or in onDestroy.
     */
    private UpdateProgressDialog progressDialog;

    /**
     * Set to false on every progress tick and to true when showFile receives the file; onResume
     * uses it to tell whether the user came back from the installer.
     */
    private boolean downloadFinished;

    private File apkFile;

    private NormalChangeBtnAlertDialog downloadingDialog;
    private NormalChangeBtnAlertDialog installDialog;
    private NormalChangeBtnAlertDialog nonWifiDialog;
    private NormalChangeBtnAlertDialog updateExitDialog;
    private UpdateVersionAlertDialog updateVersionDialog;
    private SwitchView notifySwitch;
    /**
     * Preferences file "sp_notify" holding the boolean "notify_setting" for the push switch; it is
     * written only from the push register/unregister callbacks.
     */
    private SpHelper notifyPrefs;
    private boolean notifyEnabled;
    private boolean hasPendingFlag;
    private TextView checkVersionText;

    @Override
    protected BasePresenter createPresenter() {
        // The casts to MineDownloadPresenter elsewhere in this class depend on presenter being the
        // object built here.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The saved push setting is read before initViews because initViews sets the switch from
        // notifyEnabled; with no saved value it defaults to on.
        notifyPrefs = new SpHelper(mContext, "sp_notify");
        notifyEnabled = notifyPrefs.getBoolean("notify_setting", true);
        initViews();
        initVersionInfo();
        // Starts the asynchronous version request; the result arrives later in showVersionInfo, so
        // updateState stays 0 until then.
        checkAppVersion();
        // Defaults are assigned before loadWindowData sends its request, so a server response can
        // only replace them and never be overwritten by them.
        logoutMessage = "您确定要退出当前登录账号吗";
        cancelButtonText = "取消";
        confirmButtonText = "确定";
        dialogTitle = "提示";
        loadWindowData();
    }

    private void initVersionInfo() {
        titleText.setText(getResources().getText(R.string.aty_mine_setting));
        // The visible label uses AppUtil's version name, while the fields below come from
        // AppVersionUtils.
        versionText.setText("版本号：" + com.vise.utils.system.AppUtil.getVersionName(mContext));
        versionCode = AppVersionUtils.getVersionCode(mContext);
        versionName = AppVersionUtils.getVersionName(mContext);
    }

    @Override
    protected void setStatusBar() {
        // Pushes the included toolbar below the status bar and asks for dark status-bar icons on
        // the light page background.
        ImmersionBar.with(this).titleBarMarginTop(R.id.setting_include)
                .navigationBarEnable(false).statusBarDarkFont(true, 0.2f).init();
    }

    protected MineDownloadPresenter newPresenter() {
        return new MineDownloadPresenter(new VersionApi());
    }

    private void checkAppVersion() {
        // The version check is sent with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        ((MineDownloadPresenter) presenter).checkVersion(params, mContext);
    }

    private void initViews() {
        backButton = findViewById(R.id.layout_toolbar_back);
        titleText = findViewById(R.id.layout_toolbar_title);
        versionText = findViewById(R.id.setting_version_text);
        newVersionIcon = findViewById(R.id.setting_is_new_version);
        checkUpdateLayout = findViewById(R.id.setting_check_update_ll);
        cacheLayout = findViewById(R.id.setting_cache_ll);
        cacheText = findViewById(R.id.setting_cache_text);
        logoutButton = findViewById(R.id.setting_login_out);
        logoutTextView = findViewById(R.id.setting_logout_tv);
        // Cache size is computed synchronously on the main thread when the screen opens, and again
        // after each clear.
        cacheText.setText(CacheUtils.getTotalCacheSize(this));
        notifySwitch = findViewById(R.id.setting_switch_btn);
        checkVersionText = findViewById(R.id.setting_check_version_tv);
        // The switch starts from the saved preference. The listener below shows a progress
        // indicator and lets the push callback decide the final switch state and preference value.
        notifySwitch.setOpened(notifyEnabled);
        notifySwitch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                SettingActivity.this.showProgress();
                registerPush(view);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                SettingActivity.this.showProgress();
                unregisterPush(view);
            }
        });
        // Click bindings need every view above to be found first, so this runs last.
        bindClickEvents();
    }

    /**
     * Unregisters this device from push. On success the switch is forced off and false is saved.
     * On failure, code 10002 puts the switch back on with true saved and a "too frequent" toast,
     * code 10101 only shows a no-network toast, and any other code just closes the progress
     * indicator.
     */
    private void unregisterPush(final SwitchView switchView) {
        // 反注册
        XGPushManager.unregisterPush(getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                SettingActivity.this.dismissProgress();
                LogUtils.debug("TPush", "反注册成功，设备token为：" + o);
                switchView.setOpened(false);
                notifyPrefs.putBoolean("notify_setting", false);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                SettingActivity.this.dismissProgress();
                LogUtils.debug("TPush", "注册失败，错误码：" + i + ",错误信息：" + s);
                if (i == 10101) {
                    ToastUtils.showShortToast(mContext, "当前暂无网络");
                } else if (i == 10002) {
                    switchView.setOpened(true);
                    notifyPrefs.putBoolean("notify_setting", true);
                    ToastUtils.showShortToast(mContext, "您点击的比较频繁，请稍后再试");
                }
            }
        });
    }

    /**
     * Mirror of unregisterPush. On success it saves true and, if the "zjx_data" preferences hold a
     * non-empty "mobile" value, binds that value as the push account. On failure with code 10002
     * it turns the switch back off and saves false.
     */
    private void registerPush(final SwitchView switchView) {
        XGPushManager.registerPush(
                getApplicationContext(),
                new XGIOperateCallback() {
                    @Override
                    public void onSuccess(Object data, int flag) {
                        SettingActivity.this.dismissProgress();
                        switchView.setOpened(true);
                        notifyPrefs.putBoolean("notify_setting", true);

                        LogUtils.debug("TPush", "注册成功，设备token为：" + data);
                        SpHelper utils = new SpHelper(mContext, "zjx_data");
                        if (!StringUtils2.isEmpty(utils.getString("mobile"))) {
                            // The account type passed is UNKNOWN, and the same "mobile" value is
                            // read twice from preferences.
                            XGPushManager.clearAndAppendAccount(getApplicationContext(), utils.getString("mobile"),
                                    XGPushManager.AccountType.UNKNOWN.getValue());
                        }
                    }

                    @Override
                    public void onFail(Object data, int errCode, String msg) {
                        LogUtils.debug(
                                "TPush",
                                "注册失败，错误码：" + errCode + ",错误信息：" + msg);
                        SettingActivity.this.dismissProgress();
                        if (errCode == 10101) {
                            ToastUtils.showShortToast(mContext, "当前暂无网络");
                        } else if (errCode == 10002) {
                            switchView.setOpened(false);
                            notifyPrefs.putBoolean("notify_setting", false);
                            ToastUtils.showShortToast(mContext, "您点击的比较频繁，请稍后再试");
                        }
                    }
                });
    }

    /**
     * The Disposables returned by each subscribe are discarded, which is why the CheckResult lint
     * warning is suppressed. Each throttleFirst(1, SECONDS) keeps the first click and drops any
     * more within one second; taps at 0 ms and 300 ms run the handler once.
     */
    @SuppressLint("CheckResult")
    private void bindClickEvents() {
        RxView.clicks(backButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        finish();
                    }
                });
        RxView.clicks(checkUpdateLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        // Until showVersionInfo has seen a newer version, updateState is 0 and
                        // this shows the "already latest" toast.
                        if (updateState == -1) {
                            showUpdateDialog(latestVersion, updateDescription, forceUpdateFlag);
                        } else {
                            ToastUtils.showShortToast(mContext, "已经是最新版本");
                        }
                    }
                });
        RxView.clicks(logoutButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showLogoutDialog();
                    }
                });
        RxView.clicks(cacheLayout)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showClearCacheDialog();
                    }
                });

        RxView.clicks(logoutTextView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) throws Exception {
                        showCancelAccountDialog();
                    }
                });
    }

    /**
     * Asks for the server dialog configuration; the response arrives in showWindowConfig.
     */
    private void loadWindowData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "5");
        ((MineDownloadPresenter) presenter).requestWindowConfig(map);
    }


    /**
     * With a null response or an empty server version nothing changes, so an old updateState stays
     * in effect. Otherwise it compares server and local names. For example, server "2.1.0" against
     * local "2.0.0" is handled as -1 only if compareVersion returns -1 for that order; that sets
     * forceUpdateFlag and updateDescription, shows the new-version icon and changes the row text.
     */
    @Override
    public void showVersionInfo(DataBean dataBean) {
        if (dataBean != null) {
            String localVersion = AppVersionUtils.getVersionName(mContext);
            latestVersion = dataBean.getAndroidVersion();
            if (!StringUtils2.isEmpty(latestVersion)) {
                updateState = StringUtils.compareVersion(latestVersion, localVersion);
                // apkUrl is stored whatever the comparison result is, so a later download uses the
                // newest address the server gave.
                apkUrl = dataBean.getApkUrl();
                if (updateState == -1) {
                    forceUpdateFlag = dataBean.getForceUpdate();
                    updateDescription = dataBean.getUpdateDescription();
                    newVersionIcon.setVisibility(View.VISIBLE);
                    checkVersionText.setText(getResources().getText(R.string.discoverNewVersion));
                } else {
                    newVersionIcon.setVisibility(View.GONE);
                    checkVersionText.setText(getResources().getText(R.string.checkForUpdates));
                }
            }
        }
    }

    @Override
    public void updateDownloadProgress(int progress) {
        // Resetting the flag on each tick keeps onResume from treating a download still in
        // progress as finished.
        downloadFinished = false;
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void showFile(File apkFile) {
        // Installation starts at once with no confirmation step. The flag and the stored file let
        // onResume react when the user comes back from the system installer.
        downloadFinished = true;
        this.apkFile = apkFile;
        installApk(apkFile);
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String authority = this.getApplicationContext().getPackageName() + ".fileprovider";
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(uri, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            // setFlags replaces any flags set earlier, so on N and later the intent carries only
            // the read-permission grant.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, authority, file);
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(uri, type);
        }
        startActivity(intent);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showToast(mContext, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showWindowConfig(DataBean dataBean) {
        WindowBean windowBean = dataBean.getWindow();
        if (windowBean != null) {
            if (!StringUtils2.isEmpty(windowBean.getWindow_words())) {
                logoutMessage = windowBean.getWindow_words();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_1())) {
                cancelButtonText = windowBean.getButton_1();
            }
            if (!StringUtils2.isEmpty(windowBean.getButton_2())) {
                confirmButtonText = windowBean.getButton_2();
            }
            if (!StringUtils2.isEmpty(windowBean.getWindow_title())) {
                dialogTitle = windowBean.getWindow_title();
            }
        }
    }

    /**
     * Runs only once the storage permissions are available. It hands apkUrl to the presenter and
     * opens the progress dialog right away, so progress updates have a dialog to write to.
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void startDownload() {
        ((MineDownloadPresenter) presenter).downloadFile(mContext, apkUrl);
        showDownloadProgress();
    }

    private void showDownloadProgress() {
        progressDialog = new UpdateProgressDialog.Builder(mContext)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .build();
        progressDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to SettingStoragePermissions, which matches the request
        // code and calls startDownload or the denial handlers.
        SettingStoragePermissions.onStoragePermissionResult(this, requestCode, grantResults);
    }

    /**
     * Shown before the system prompt when a rationale is due. Agree calls request.proceed() to
     * continue the permission request; reject calls request.cancel() to drop it.
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStorageRationale(final PermissionRequest request) {
        LogUtils.error("OnShowRationale");

        new android.app.AlertDialog.Builder(this)
                .setTitle(R.string.warmPrompt)
                .setMessage("我们需要获取存储空间，为您存储安装包，您是否允许?")
                .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        request.cancel();
                    }
                })
                .show();
    }


    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionDenied() {
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onStoragePermissionNeverAsk() {
    }


    /**
     * Clearing and re-measuring run on the IO scheduler and the result is delivered on the main
     * thread. The stream emits the cache size measured after every deletion, so the label shows
     * what actually remains. Any exception thrown by a deletion step skips the emit and goes to
     * onError, which shows a failure toast and re-measures the size.
     */
    private void clearCacheAsync() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Order inside the worker: the file caches first, then the cache table, then the
                // other tables and media folders in clearAppCaches, and only then the size
                // measurement.
                CacheUtils.clearAllCache(SettingActivity.this);
                AppDataManager.getInstance().getDatabase().cacheDao().deleteAll();
                clearAppCaches();
                emitter.onNext(CacheUtils.getTotalCacheSize(SettingActivity.this));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        onCleanFinished(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(mContext, "清理失败");
                        cacheText.setText(CacheUtils.getTotalCacheSize(SettingActivity.this));
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onCleanFinished(String size) {
                        ToastUtils.showShortToast(mContext, "清理完成");
                        cacheText.setText(size);
                    }
                });
    }

    private void showClearCacheDialog() {
        clearCacheDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText("取消")
                .setRightText("确定")
                .setRightColor(R.color.color_FFC910)
                .setTitleShown(false)
                .setContentColor(R.color.color_ff333333)
                .setContent("确定要清空缓存吗？")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(R.dimen.sp_16))
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        clearCacheDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // The background clear starts first; clearWebCache then runs on the main
                        // thread while it is still going, and the dialog closes without waiting
                        // for either.
                        clearCacheAsync();
                        clearWebCache();
                        clearCacheDialog.dismiss();
                    }
                })
                .create();
        clearCacheDialog.show();
    }

    /**
     * Clears the web view cache and web storage, then every session and persistent cookie.
     * Lollipop and later persist cookie changes with flush(); earlier versions go through
     * CookieSyncManager.sync().
     */
    private void clearWebCache() {
        //清除网页访问留下的缓存
        QbSdk.clearAllWebViewCache(mContext, true);

        WebStorage.getInstance().deleteAllData();


        // The sync manager is created before any cookie work so that
        // CookieSyncManager.getInstance() in the pre-Lollipop branch has an instance to return.
        CookieSyncManager.createInstance(this.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A null callback means the result of removing session cookies is not reported.
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookies(null);
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * Built fresh on each click from the current text fields, so server text that arrives after
     * the screen opens is still used.
     */
    private void showLogoutDialog() {
        logoutDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText(cancelButtonText)
                .setRightText(confirmButtonText)
                .setRightColor(R.color.color_FFC910)
                .setTitle(dialogTitle)
                .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setContentColor(R.color.color_ff333333)
                .setContent(logoutMessage)
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setTitleShown(true)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        logoutDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        // Order matters: the logout runs first, then the HTTP headers are rebuilt
                        // from whatever state it leaves, then the login route opens and this
                        // screen finishes.
                        LogoutHelper.logout(SettingActivity.this.mContext);
                        // Prefetches phone info for one-tap login on the login screen that opens
                        // next; the result is only logged.
                        initShanyanSdk();
                        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(SettingActivity.this.mContext));
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                        SettingActivity.this.finish();
                        logoutDialog.dismiss();
                    }
                })
                .create();
        logoutDialog.show();
    }

    /**
     * Uses fixed text instead of the server-configurable strings, and on confirm runs the same
     * sequence as the logout dialog.
     */
    private void showCancelAccountDialog() {
        cancelAccountDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setLeftText("取消")
                .setRightText("确定")
                .setRightColor(R.color.color_FFC910)
                .setTitle("提示")
                .setTitleTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_16))
                .setContentColor(R.color.color_ff333333)
                .setContent("确定要注销该账号吗？注销后如果想继续使用示例应用，则需要重新注册哦！")
                .setContentTextSize(mContext.getResources().getDimensionPixelOffset(com.pelnotro.android.lib_common.R.dimen.sp_14))
                .setWidthRatio(0.8f)
                .setTitleShown(true)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(true, false)
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        cancelAccountDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        LogoutHelper.logout(SettingActivity.this.mContext);
                        initShanyanSdk();
                        HttpManager.getRequestConfig().setHeaders(HttpHeaderBuilder.buildHeaders(SettingActivity.this.mContext));
                        ARouter.getInstance().build("/login/LoginActivity").navigation();
                        SettingActivity.this.finish();
                        cancelAccountDialog.dismiss();
                    }
                })
                .create();
        cancelAccountDialog.show();
    }

    /**
     * Asks the one-tap login SDK for phone info ahead of the login screen and logs the status code
     * and result; nothing else depends on the answer.
     */
    private void initShanyanSdk(){
        com.chuanglan.shanyan_sdk.OneKeyLoginManager.getInstance().getPhoneInfo(new com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener() {
            @Override
            public void getPhoneInfoStatus(int i, String s) {
                LogUtils.error("VVV","预取号： code=="+i +"   result=="+s);
            }
        });
    }

    /**
     * Any non-zero forceUpdate makes the update forced. A forced dialog has a single button and
     * cannot be cancelled; otherwise it has two buttons and back works. For example, versionNames
     * "3.2.0" is shown as "V3.2.0". Both download buttons start the storage permission check,
     * which leads to startDownload, and then close the dialog.
     */
    private void showUpdateDialog(String versionNames, String description, int forceUpdate) {
        boolean isForceUpdate;
        isForceUpdate = forceUpdate != 0;
        updateVersionDialog = new UpdateVersionAlertDialog.Builder(mContext)
                .setVersionCode("V" + versionNames)
                .setContent(description)
                .setSingleButton(isForceUpdate)
                .setCancelable(!isForceUpdate)
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingStoragePermissions.checkStoragePermission(SettingActivity.this);
                        updateVersionDialog.dismiss();
                    }
                })
                .setLeftListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        updateVersionDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View view) {
                        SettingStoragePermissions.checkStoragePermission(SettingActivity.this);
                        updateVersionDialog.dismiss();
                    }
                })
                .build();
        updateVersionDialog.show();
    }

    /**
     * Offers to continue the download on a non-Wi-Fi connection. Declining when forceUpdateFlag is
     * 1 leads to the exit dialog; accepting starts the storage permission check.
     */
    private void showNonWifiDialog() {
        nonWifiDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setTitleShown(true)
                .setTitle("提示")
                .setTitleColor(R.color.color_FFC910)
                .setLeftText("取消")
                .setRightText("下载")
                .setContentColor(R.color.color_333333)
                .setRightColor(R.color.color_FFC910)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setContent("当前为非WIFI状态是否继续下载")
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        nonWifiDialog.dismiss();

                        if (forceUpdateFlag == 1) {
                            showUpdateExitDialog();
                        }
                    }

                    @Override
                    public void onRightClick(View view) {
                        nonWifiDialog.dismiss();
                        SettingStoragePermissions.checkStoragePermission(SettingActivity.this);
                    }
                })
                .create();
        nonWifiDialog.show();
    }

    /**
     * The right button reads "continue download" while the downloading dialog is showing and
     * "update" otherwise. Pressing it starts a new permission check and download only when no
     * download dialog is showing, so a download already under way is not started twice.
     */
    private void showUpdateExitDialog() {
        String buttonText;
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            buttonText = "继续下载";
        } else {
            buttonText = "更新";
        }
        updateExitDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setTitleShown(true)
                .setTitle("提示")
                .setLeftText("退出")
                .setRightText(buttonText)
                .setContentColor(R.color.color_333333)
                .setRightColor(R.color.color_FFC910)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setContent("取消将无法使用示例应用APP")
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        updateExitDialog.dismiss();
                        // Leaving a forced update closes the app: the global toast is cancelled so
                        // it does not linger, and finishAffinity, available from API 16, closes
                        // this task's activities. When forceUpdateFlag is not 1, the dialog only
                        // closes.
                        if (forceUpdateFlag == 1) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (AppHelper.getToast() != null) {
                                    AppHelper.getToast().cancel();
                                }
                                finishAffinity();
                            }
                        }
                    }

                    @Override
                    public void onRightClick(View view) {
                        updateExitDialog.dismiss();
                        if (downloadingDialog == null || !downloadingDialog.isShowing()) {
                            SettingStoragePermissions.checkStoragePermission(SettingActivity.this);
                        }
                    }
                })
                .create();
        updateExitDialog.show();
    }

    /**
     * Lets the user choose whether to install the given file. Cancelling a forced update (flag 1)
     * closes the app the same way the exit dialog does; confirming hands the file to installApk.
     */
    private void showInstallDialog(File file) {
        installDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setTitleShown(true)
                .setTitle("提示")
                .setTitleColor(R.color.color_FFC910)
                .setLeftText("取消")
                .setRightText("安装")
                .setContentColor(R.color.color_333333)
                .setRightColor(R.color.color_FFC910)
                .setAllCancelable(false)
                .setCancelableAndOutsideTouch(false, false)
                .setContent("下载完成，是否继续安装")
                .setButtonListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View view) {
                        installDialog.dismiss();
                        if (forceUpdateFlag == 1) {
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                if (AppHelper.getToast() != null) {
                                    AppHelper.getToast().cancel();
                                }
                                finishAffinity();
                            }
                        }
                    }

                    @Override
                    public void onRightClick(View view) {
                        installDialog.dismiss();
                        installApk(file);
                    }
                })
                .create();
        installDialog.show();
    }

    /**
     * This dialog has no buttons, so the code must close it (onDestroy does); while it is showing,
     * showUpdateExitDialog changes its label and skips a new download.
     */
    private void showDownloadingDialog() {
        downloadingDialog = new NormalChangeBtnAlertDialog.Builder(mContext)
                .setTitleShown(true)
                .setTitle("提示")
                .setContentColor(R.color.color_333333)
                .setButtonsHidden(true)
                .setCancelableAndOutsideTouch(false, true)
                .setContent("正在下载安装包，请稍等")
                .create();
        downloadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Each dialog that is still showing is dismissed so that none outlives the activity
        // window; the null checks cover dialogs that were never built.
        super.onDestroy();
        if (updateVersionDialog != null && updateVersionDialog.isShowing()) {
            updateVersionDialog.dismiss();
        }
        if (nonWifiDialog != null && nonWifiDialog.isShowing()) {
            nonWifiDialog.dismiss();
        }
        if (updateExitDialog != null && updateExitDialog.isShowing()) {
            updateExitDialog.dismiss();
        }
        if (downloadingDialog != null && downloadingDialog.isShowing()) {
            downloadingDialog.dismiss();
        }
        if (installDialog != null && installDialog.isShowing()) {
            installDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            clearCacheDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reaching here with the flag set usually means the user is back from the installer, so
        // the non-cancelable progress dialog can close. For a forced update (flag 1) the version
        // is requested again, and showVersionInfo refreshes updateState and the new-version icon.
        if (downloadFinished) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 强制更新时返回页面重新检查版本
            if (forceUpdateFlag == 1) {
                checkAppVersion();
            }
        }
    }

    /**
     * Opens apkUrl with ACTION_VIEW so another app handles the download; Uri.parse needs apkUrl to
     * have been set by showVersionInfo.
     */
    private void openDownloadUrl() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(apkUrl);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Runs inside the IO worker of clearCacheAsync. It empties the dubbing and recording tables,
     * deletes four app folders resolved by AppShareUtils.getDirPath, then clears the video editor
     * library's default folder; an exception here reaches that stream's onError.
     */
    private void clearAppCaches() {
        AppDataManager.getInstance().getDatabase().dubDao().deleteAll();
        AppDataManager.getInstance().getDatabase().recordDao().deleteAll();
        AppShareUtils.deleteDir(AppShareUtils.getDirPath("audioVideo_mixing"));

        AppShareUtils.deleteDir(AppShareUtils.getDirPath(".dub_info"));

        AppShareUtils.deleteDir(AppShareUtils.getDirPath(".download"));

        AppShareUtils.deleteDir(AppShareUtils.getDirPath(".Record"));

        LanSongFileUtil.deleteDefaultDir();
    }

}
