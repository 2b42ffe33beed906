/*
 * Hosts the app's five main screens as fragments in a pager that cannot be swiped, switched only
 * through a bottom radio group whose listener keeps the pager index, `currentTab`, the saved
 * "clickPosition" and the tab text colours in step. It also asks the presenter for version data
 * and stores the returned web page URLs. When an update is offered it shows a dialog, requests
 * storage permission through `MainPermissions`, downloads the APK with a progress dialog and hands
 * it to the system installer. Failures while offline register a connectivity receiver that repeats
 * the version check on reconnect. It also starts the eye-time countdown service and reacts to bus
 * events.
 */
package com.pelnotro.android.module_main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gyf.immersionbar.ImmersionBar;
import com.meituan.android.walle.WalleChannelReader;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.base.BasePresenter;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.H5PathListBean;
import com.pelnotro.android.lib_common.bean.PopBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.db.PopBeanDao;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.UpdateProgressDialog;
import com.pelnotro.android.lib_common.dialog.UpdateVersionAlertDialog;
import com.pelnotro.android.lib_common.event.Instance.MessageEvent;
import com.pelnotro.android.lib_common.event.Instance.RemindEvent;
import com.pelnotro.android.lib_common.liveData.UpdateLiveData;
import com.pelnotro.android.lib_common.service.CountdownService;
import com.pelnotro.android.lib_common.toast.AppHelper;
import com.pelnotro.android.lib_common.utils.AppShareUtils;
import com.pelnotro.android.lib_common.utils.AppVersionUtils;
import com.pelnotro.android.lib_common.utils.DateUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.widget.ChannelCodeUtils;
import com.pelnotro.android.lib_common.widget.NoScrollViewPager;
import com.pelnotro.android.module_main.R;
import com.pelnotro.android.module_main.adapter.FragmentViewPagerAdapter;
import com.pelnotro.android.module_main.contract.MainContract.MainView;
import com.pelnotro.android.module_main.model.MainModelImpl;
import com.pelnotro.android.module_main.presenter.MainPresenterImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Reachable by the router path "/app/MainActivity". The permission annotations mark which methods
 * run when storage access is granted, needs a rationale, is denied, or is never to be asked again.
 */
@Route(path = "/app/MainActivity")
@RuntimePermissions
public class MainActivity extends BaseActivity implements MainView {

    /**
     * Filled by the router inject call in `initView`, but `initPager` then overwrites it from the
     * intent extra "position", falling back to the login-dependent default.
     */
    @Autowired(name = "position")
    int startPosition;

    private NoScrollViewPager viewPager;
    private FragmentViewPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private RadioButton homeTab;
    private RadioButton studyTab;
    private RadioButton mineTab;
    private RadioButton treeTab;
    private RadioButton dubTab;
    private RadioGroup tabGroup;
    /**
     * Pager index of the shown tab: 0 home, 1 dub, 2 study, 3 tree, 4 mine. `onActivityResult` and
     * `onNewIntent` read it.
     */
    private int currentTab;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Zero makes the first
     * press always count as the first of a pair.
     */
    private long lastBackPressTime = 0;
    /**
     * Preferences file "zjx_data". Keys read here are "token", "clickPosition", "mobile" and the
     * eye-time settings.
     */
    private SpHelper prefs;
    /**
     * Tab opened when the intent has no "position": 0 without a saved token, 2 with one.
     */
    private int defaultTab;
    private String remoteVersion;
    private String apkUrl;
    private int forceUpdate;
    /**
     * Update fields are filled by `onVersionInfo`. `forceUpdate` equal to 1 makes the dialog
     * single-button and makes `onResume` re-check the version after a finished download.
     */
    private String updateDescription;
    private String updateTime;
    /**
     * Set whenever the connectivity receiver is registered, so `onDestroy` unregisters only a
     * receiver that was actually added.
     */
    private boolean receiverRegistered;
    private UpdateVersionAlertDialog updateDialog;
    private UpdateProgressDialog progressDialog;
    /**
     * Set to true only when a download succeeds and back to false on each progress callback.
     * `onResume` uses it to close the progress dialog after returning from the installer.
     */
    private boolean downloadFinished;
    private File apkFile;

    /**
     * Each branch moves the pager to its fixed index, records `currentTab`, paints the chosen tab
     * dark and the other four grey. All branches except tree also save the index as
     * "clickPosition". Calls to `tabGroup.check` elsewhere run this same listener.
     */
    RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            //点击首页
            if (checkedId == R.id.main_nav_bottom_home) {
                viewPager.setCurrentItem(0);
                currentTab = 0;
                prefs.putInt("clickPosition", 0);
                homeTab.setTextColor(getResources().getColor(R.color.color_ff4a4a4a));
                studyTab.setTextColor(getResources().getColor(R.color.color_999999));
                mineTab.setTextColor(getResources().getColor(R.color.color_999999));
                treeTab.setTextColor(getResources().getColor(R.color.color_999999));
                dubTab.setTextColor(getResources().getColor(R.color.color_999999));
            }
            //点击学习
            else if (checkedId == R.id.main_nav_bottom_study) {
                viewPager.setCurrentItem(2);
                currentTab = 2;
                prefs.putInt("clickPosition", 2);
                studyTab.setTextColor(getResources().getColor(R.color.color_ff4a4a4a));
                homeTab.setTextColor(getResources().getColor(R.color.color_999999));
                mineTab.setTextColor(getResources().getColor(R.color.color_999999));
                treeTab.setTextColor(getResources().getColor(R.color.color_999999));
                dubTab.setTextColor(getResources().getColor(R.color.color_999999));
            }
            //点击我的
            else if (checkedId == R.id.main_nav_bottom_mine) {
                viewPager.setCurrentItem(4);
                currentTab = 4;
                prefs.putInt("clickPosition", 4);
                mineTab.setTextColor(getResources().getColor(R.color.color_ff4a4a4a));
                studyTab.setTextColor(getResources().getColor(R.color.color_999999));
                homeTab.setTextColor(getResources().getColor(R.color.color_999999));
                treeTab.setTextColor(getResources().getColor(R.color.color_999999));
                dubTab.setTextColor(getResources().getColor(R.color.color_999999));
            }
            //点击育儿
            else if (checkedId == R.id.main_nav_bottom_tree) {
                // The tree tab needs a login. Without a token, it opens the login screen with a
                // "backType" derived from the last saved tab (0→2, 2→7, 1→8, 4→3). Any other saved
                // value opens nothing.
                if (StringUtils2.isEmpty(prefs.getString("token"))) {
                    Postcard postcard = ARouter.getInstance().build("/login/LoginActivity");
                    int clickPosition = prefs.getInt("clickPosition");
                    if (clickPosition == 0) {
                        postcard.withInt("backType", 2).navigation();
                    } else if (clickPosition == 2) {
                        postcard.withInt("backType", 7).navigation();
                    } else if (clickPosition == 1) {
                        postcard.withInt("backType", 8).navigation();
                    } else if (clickPosition == 4) {
                        postcard.withInt("backType", 3).navigation();
                    }
                    // Checks home again so the tree tab never stays selected without a login. This
                    // re-enters the listener through the home branch, which sets the pager to 0
                    // and "clickPosition" to 0.
                    tabGroup.check(homeTab.getId());
                    return;
                }
                viewPager.setCurrentItem(3);
                currentTab = 3;
                treeTab.setTextColor(getResources().getColor(R.color.color_ff4a4a4a));
                mineTab.setTextColor(getResources().getColor(R.color.color_999999));
                studyTab.setTextColor(getResources().getColor(R.color.color_999999));
                homeTab.setTextColor(getResources().getColor(R.color.color_999999));
                dubTab.setTextColor(getResources().getColor(R.color.color_999999));
            }
            //点击配音
            else if (checkedId == R.id.main_nav_bottom_dub) {
                // The dub tab is pager index 1, so tab order on screen and pager order differ.
                prefs.putInt("clickPosition", 1);
                viewPager.setCurrentItem(1);
                currentTab = 1;
                dubTab.setTextColor(getResources().getColor(R.color.color_ff4a4a4a));
                studyTab.setTextColor(getResources().getColor(R.color.color_999999));
                homeTab.setTextColor(getResources().getColor(R.color.color_999999));
                treeTab.setTextColor(getResources().getColor(R.color.color_999999));
                mineTab.setTextColor(getResources().getColor(R.color.color_999999));
            }
        }
    };
    /**
     * Registered only by `startApkDownload` and `onFail` while offline. On any connectivity
     * broadcast that finds the network available, it repeats the version check, which can show the
     * update dialog again.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (NetworkUtils.isNetworkAvailable()) {
                    checkVersion();
                }
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to `newPresenter`, so the rest of the class can cast `presenter` to
        // `MainPresenterImpl`.
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Order matters here. `prefs` must exist before `resetPopBeans`, `initTabs` and
        // `initPager`, which read or write it. The tab views from `initTabs` must exist before
        // `initPager` checks a tab.
        AppShareUtils.putBoolean(AppConstants.EXTERNAL_PROJECT_PATH + ".share", false);
        ARouter.getInstance().inject(this);
        prefs = new SpHelper(this, "zjx_data");
        resetPopBeans();
        initTabs();

        initPager();
        checkVersion();
        startEyeCountdown();

        // The channel is read from the installed APK by Walle. Only the channel "special" triggers
        // the download report.
        String channel = WalleChannelReader.getChannel(BaseApplication.getIns());
        LogUtils.error("app_Project", "channel:" + channel);
        if (channel != null && channel.equals("special")) {
            LogUtils.error("app_Project", "channel:special");
            requestSpecialChannel();

        }
        // Logged on every start, including after the special-channel branch, because the `if` does
        // not return.
        LogUtils.error("app_Project", "channel:base");
    }

    /**
     * Sends empty parameters. The reply arrives in `onVersionInfo`, and a failure arrives in
     * `onFail`.
     */
    private void checkVersion() {
        ((MainPresenterImpl) presenter).checkVersion(new HashMap<String, String>(), mContext);
    }

    // 启动时把所有弹窗记录重置为未显示
    private void resetPopBeans() {
        // Any error while loading or updating the pop-up records is printed and ignored, so
        // startup continues. An empty or missing list updates nothing.
        try {
            PopBeanDao popBeanDao = AppDataManager.getInstance().getDatabase().getPopBeanDao();
            List<PopBean> popBeanList = popBeanDao.loadAll();
            if (!StringUtils2.isEmpty(popBeanList)) {
                for (PopBean popBean : popBeanList) {
                    popBean.setIsShow(false);
                    popBeanDao.update(popBean);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Reports the channel code with type 1. The presenter answers through `onReportSuccess`, which
     * does nothing.
     */
    private void requestSpecialChannel() {
        Map<String, String> params = new HashMap<>();
        params.put("code", ChannelCodeUtils.getChannelCode(mContext));
        params.put("type", String.valueOf(1));
        ((MainPresenterImpl) presenter).reportDownloadPv(params, mContext);
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Re-run from `onResume` each time the activity returns to the front. This restores the
        // status bar setup with the navigation bar left untouched.
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .init();
    }

    protected MainPresenterImpl newPresenter() {
        return new MainPresenterImpl(new MainModelImpl());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only after a finished download, for example on return from the system installer. A
        // forced update re-checks the version, so the single-button dialog comes back if the
        // installed version is still older.
        if (downloadFinished) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (forceUpdate == 1) {
                checkVersion();
            }
        }
        setStatusBar();
    }

    @SuppressLint("ResourceType")
    private void initTabs() {
        homeTab = (RadioButton) findViewById(R.id.main_nav_bottom_home);

        studyTab = (RadioButton) findViewById(R.id.main_nav_bottom_study);

        mineTab = (RadioButton) findViewById(R.id.main_nav_bottom_mine);

        treeTab = (RadioButton) findViewById(R.id.main_nav_bottom_tree);

        dubTab = (RadioButton) findViewById(R.id.main_nav_bottom_dub);

        tabGroup = (RadioGroup) findViewById(R.id.main_nav_bottom_group);

        // Home is checked before the listener is attached, so this does not trigger the listener.
        // That is why the colour is set by hand and "clickPosition" is written directly, as 2
        // rather than 0.
        homeTab.setChecked(true);
        homeTab.setTextColor(getResources().getColor(R.color.color_ff4a4a4a));
        prefs.putInt("clickPosition", 2);

        viewPager = (NoScrollViewPager) findViewById(R.id.container_pager);
        // From here on, every programmatic `check` in `initPager` and `onNewIntent` goes through
        // `tabCheckListener`.
        tabGroup.setOnCheckedChangeListener(tabCheckListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当前在育儿或配音页时，把结果转给该页的Fragment处理
        if (currentTab == 3 || currentTab == 1) {
            fragments.get(currentTab).onActivityResult(requestCode, resultCode, data);
        }
    }

    private void startEyeCountdown() {
        // Runs only for a logged-in user. It returns early when all three eye settings are empty
        // or all parse to zero. Otherwise it starts `CountdownService`, and calling it again while
        // the service runs just re-delivers the start intent.
        if (!StringUtils2.isEmpty(prefs.getString("token"))) {
            String eyeStartTime = prefs.getString("eyeStartTime", "");
            String eyeEndTime = prefs.getString("eyeEndTime", "");
            String eyeMaxTime = prefs.getString("eyeMaxTime", "");
            if (eyeStartTime.equals("") && eyeEndTime.equals("") && eyeMaxTime.equals("")) {
                return;
            }
            int startTime = DateUtils.parseTime(eyeStartTime);
            int endTime = DateUtils.parseTime(eyeEndTime);
            // The float value is truncated, so "30.5" becomes 30. An empty value counts as 0.
            int maxTime = eyeMaxTime.equals("") ? 0 : (int) Float.parseFloat(eyeMaxTime);
            if (startTime == 0 && endTime == 0 && maxTime == 0) {
                return;
            }
            startService(new Intent(this, CountdownService.class));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.debug("onNewIntent =" + this.getLocalClassName() + "intent=" + intent.getData());
        // After `finish()` the method does not return, so a "position" extra on the same intent is
        // still handled below.
        if (intent != null && intent.getBooleanExtra("exit", false)) {
            finish();
            AppHelper.getToast().cancel();
        }
        if (intent != null) {
            // The default is 2, so an intent without "position" resumes the study page. For each
            // known index the adapter's `resumeFragment` runs, and the tab is checked only when it
            // differs from `currentTab`, which avoids re-running the listener for the tab already
            // shown. Unknown values do nothing.
            int position = intent.getIntExtra("position", 2);
            if (position == 0) {
                pagerAdapter.resumeFragment(position);
                if (currentTab != position) {
                    tabGroup.check(homeTab.getId());
                }
            } else if (position == 4) {
                pagerAdapter.resumeFragment(position);
                if (currentTab != position) {
                    tabGroup.check(mineTab.getId());
                }
            } else if (position == 2) {
                pagerAdapter.resumeFragment(position);
                if (currentTab != position) {
                    tabGroup.check(studyTab.getId());
                }
            } else if (position == 3) {
                pagerAdapter.resumeFragment(position);
                if (currentTab != position) {
                    tabGroup.check(treeTab.getId());
                }
            } else if (position == 1) {
                pagerAdapter.resumeFragment(position);
                if (currentTab != position) {
                    tabGroup.check(dubTab.getId());
                }
            }

        }

    }

    /**
     * 初始化viewPager
     */
    private void initPager() {
        Intent intent = getIntent();
        if (StringUtils2.isEmpty(prefs.getString("token"))) {
            defaultTab = 0;
        } else {
            defaultTab = 2;
        }
        startPosition = intent.getIntExtra("position", defaultTab);
        // Checking the tab runs the listener, which sets `currentTab` and colours but calls
        // `setCurrentItem` before the adapter exists. The pager index is therefore set again below
        // once the adapter is attached.
        if (startPosition == 0) {
            tabGroup.check(homeTab.getId());
        } else if (startPosition == 4) {
            tabGroup.check(mineTab.getId());
        } else if (startPosition == 2) {
            tabGroup.check(studyTab.getId());
        } else if (startPosition == 3) {
            tabGroup.check(treeTab.getId());
        } else if (startPosition == 1) {
            tabGroup.check(dubTab.getId());
        }
        fragments = new ArrayList<>();
        // Each page is built by the router from its module's path. A route that returns null is
        // skipped, and that would shift every later page's index away from the fixed tab indices
        // used by the listener.
        Fragment treeFragment = (Fragment) ARouter.getInstance().build("/tree/baseFg").navigation();
        Fragment homeFragment = (Fragment) ARouter.getInstance().build("/home/baseFg").navigation();
        Fragment studyFragment = (Fragment) ARouter.getInstance().build("/study/baseFg").navigation();
        Fragment mineFragment = (Fragment) ARouter.getInstance().build("/mine/baseFg").navigation();
        Fragment dubFragment = (Fragment) ARouter.getInstance().build("/dub/baseFg").navigation();
        // Add order defines the pager indices: home 0, dub 1, study 2, tree 3, mine 4.
        if (homeFragment != null) {
            fragments.add(homeFragment);
        }
        if (dubFragment != null) {
            fragments.add(dubFragment);
        }
        if (studyFragment != null) {
            fragments.add(studyFragment);
        }
        if (treeFragment != null) {
            fragments.add(treeFragment);
        }
        if (mineFragment != null) {
            fragments.add(mineFragment);
        }
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments);

        viewPager.setPagerEnabled(false);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setCurrentItem(startPosition);
        // A limit of 4 with five pages keeps every fragment alive once created, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the Umeng analytics SDK the process is ending so it can save its data, before the
        // receiver, dialogs and download service binding are released.
        MobclickAgent.onKillProcess(mContext);
        if (fragments != null) {
            fragments.clear();
        }
        // Unregisters only what was registered. Without the flag, unregistering an unknown
        // receiver throws `IllegalArgumentException`.
        if (receiverRegistered && networkReceiver != null) {
            mContext.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((MainPresenterImpl) presenter).unbindDownloadService(mContext);
    }

    public void exitOnBackPressed() {
        // Two presses within 2000 ms exit. For example, a press at 10000 ms shows the toast and
        // stores 10000. A press at 11500 gives 1500, which is not above 2000, so the app cancels
        // the toast and closes the whole task with `finishAffinity`. A press at 12500 instead
        // shows the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            ToastUtils.showShortToast(mContext.getApplicationContext(), "再按一次退出程序");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // Below API 16, `finishAffinity` is unavailable, so the second press does nothing
            // there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (AppHelper.getToast() != null) {
                    AppHelper.getToast().cancel();
                }
                finishAffinity();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to the double-press exit and never reaches the default handling,
        // which would finish the activity at once. Other keys use the superclass result.
        boolean back = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitOnBackPressed();
                break;

            default:
                back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    @Override
    public void onVersionInfo(final DataBean dataBean) {
        if (dataBean != null) {
            // The H5 paths are saved under fixed keys in "sp_h5_urls" on every version reply,
            // whether or not an update is offered, so other screens read the latest links.
            H5PathListBean h5PathListBean = dataBean.getH5PathList();
            String about = h5PathListBean.getAbout();
            String daughterBaby = h5PathListBean.getAppHelp();
            String parentDaughter = h5PathListBean.getActiveCenter();
            String help = h5PathListBean.getUser();
            String userPrivacy = h5PathListBean.getUserPrivacy();
            String parentCenter = h5PathListBean.getParentCenter();

            SpHelper spH5 = new SpHelper(mContext, "sp_h5_urls");
            //更新父母中心
            spH5.putString("parentUrl", parentCenter);
            spH5.putString("helpUrl", daughterBaby);
            spH5.putString("activityUrl", parentDaughter);
            spH5.putString("aboutUs", about);
            spH5.putString("userUrl", help);
            spH5.putString("userPrivacyUrl", userPrivacy);

            String versionName = AppVersionUtils.getVersionName(mContext);
            remoteVersion = dataBean.getAndroidVersion();
            if (!StringUtils2.isEmpty(remoteVersion)) {
                // An update is offered only when `compareVersion(remote, local)` returns -1. The
                // URL is saved for any non-empty remote version.
                int result = StringUtils.compareVersion(remoteVersion, versionName);
                apkUrl = dataBean.getApkUrl();
                if (result == -1) {
                    // The server flag is the default. When a force version string is present it
                    // takes over: -1 against the local version sets 1 (forced), any other result
                    // sets 0.
                    forceUpdate = dataBean.getForceUpdate();
                    String force = dataBean.getForceVersionUpdate();
                    if (!StringUtils2.isEmpty(force)) {
                        int fversion = StringUtils.compareVersion(force, versionName);
                        if (fversion == -1) {
                            forceUpdate = 1;
                        } else {
                            forceUpdate = 0;
                        }
                    }
                    updateDescription = dataBean.getUpdateDescription();
                    updateTime = StringUtils.objectToString(dataBean.getUpdateTime());
                    showUpdateDialog(remoteVersion, updateDescription, forceUpdate);
                }
                // Published even when no update is offered, so observers see false in that case.
                // It is skipped entirely when the remote version is empty.
                UpdateLiveData.getInstance().setValue(result == -1);
            }
        }
    }

    @Override
    public void onModifyOpenTimeSuccess(Object o) {

    }

    @Override
    public void onReportSuccess(Object o) {

    }

    @Override
    public void onDownloadProgress(int progress) {
        // Progress callbacks also clear the finished flag, so a new download after a finished one
        // is not mistaken as done by `onResume`.
        downloadFinished = false;
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        // The flag is set before the installer starts, so the `onResume` that follows the
        // installer screen dismisses the progress dialog. The service is unbound here and again in
        // `onDestroy`.
        downloadFinished = true;
        apkFile = file;
        installApk(file);
        ((MainPresenterImpl) presenter).unbindDownloadService(mContext);
    }

    @Override
    public void onDownloadError(String msg) {
        ToastUtils.showToast(mContext, msg, 0);

    }

    /**
     * Reached through `MainPermissions` once storage access is granted. Offline, it only registers
     * the connectivity receiver and toasts, and the reconnect then re-runs the version check
     * instead of resuming the download.
     */
    @NeedsPermission(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void startApkDownload() {
        if (!NetworkUtils.isNetworkAvailable()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(networkReceiver, filter);
            receiverRegistered = true;
            ToastUtils.showShortToast(mContext, "请检查您的网络状态");
        } else {
            ((MainPresenterImpl) presenter).startDownload(this, apkUrl);
            showProgressDialog();
        }
    }

    private void showProgressDialog() {
        // Not cancelable, so the user cannot close it while the download runs. It is closed in
        // `onResume` after success or in `onDestroy`.
        progressDialog = new UpdateProgressDialog.Builder(mContext).setCancelable(false).setWidthRatio(0.8f).build();
        progressDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result to `MainPermissions`, which calls `startApkDownload` or one
        // of the annotated denial handlers.
        MainPermissions.onStorageResult(MainActivity.this, requestCode, grantResults);
    }


    @OnShowRationale(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void showStorageRationale(final PermissionRequest request) {
        // The rationale dialog lets the user continue the pending request with `proceed` or drop
        // it with `cancel`.
        new AlertDialog.Builder(this)
                .setTitle(R.string.warmPrompt)
                .setMessage("我们需要获取存储空间，为您存储安装包，您是否允许?")
                .setPositiveButton(R.string.Agree, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }


    /**
     * Denial ends the update flow silently. The dialog is already dismissed and no download
     * starts.
     */
    @OnPermissionDenied(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void onStorageDenied() {
    }


    /**
     * The never-ask-again case is also ignored, so later update attempts cannot get storage access
     * from this screen.
     */
    @OnNeverAskAgain(
            {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}
    )
    void onStorageNeverAsk() {
    }

    @Override
    public void onFail(int code, String msg) {
        super.onFail(code, msg);
        // Any presenter failure while offline arms the reconnect receiver, so a version check lost
        // to no network is retried once connectivity returns. Repeated failures register it again.
        if (!NetworkUtils.isNetworkAvailable()) {
            IntentFilter filter = new IntentFilter();
            //为广播指定action
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mContext.registerReceiver(networkReceiver, filter);
            receiverRegistered = true;
        }
    }

    @com.pelnotro.android.lib_common.event.Subscribe
    public void onMessageEvent(MessageEvent event) {
        // An update event wipes the "sp_eye_time" preferences and stores -1 as "eyeLastTime"
        // before restarting the countdown. A restart event only starts it again. An event with
        // neither flag equal to 1 is ignored.
        if (event.getUpdateEyeModelTime() == 1) {
            new SpHelper(mContext, "sp_eye_time").clear();
            prefs.putInt("eyeLastTime", -1);
            startEyeCountdown();
        } else if (event.getRestartEyeModelTime() == 1) {
            startEyeCountdown();
        }
    }

    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String authority = getApplicationContext().getPackageName() + ".fileprovider";
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.N)) {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, authority, file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    private void showUpdateDialog(String version, String content, int
            forceUpdate) {
        // Any non-zero value makes the dialog single-button and stops touches outside from closing
        // it, so a forced update offers only the install path.
        boolean single = forceUpdate == 0 ? false : true;
        updateDialog = new UpdateVersionAlertDialog.Builder(mContext)
                .setVersionCode("V" + version)
                .setContent(content)
                .setSingleButton(single)
                .setCancelableOnTouchOutside(!single)
                .setSingleListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the single button and the right button start the storage permission
                        // check, which leads to the download. The left button only publishes false
                        // and closes the dialog.
                        MainPermissions.requestStorageWithCheck(MainActivity.this);
                        updateDialog.dismiss();
                    }
                })
                .setLeftListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        UpdateLiveData.getInstance().setValue(false);
                        updateDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        MainPermissions.requestStorageWithCheck(MainActivity.this);
                        updateDialog.dismiss();
                    }
                })
                .build();
        updateDialog.show();
    }

    @com.pelnotro.android.lib_common.event.Subscribe
    public void onRemindEvent(RemindEvent event) {
        // When a home update is requested and a phone number is saved, the push account is
        // replaced with that number. This uses the unknown account type.
        if (event.getUpdateHome() == 1) {
            if (!StringUtils2.isEmpty(prefs.getString("mobile"))) {
                XGPushManager.clearAndAppendAccount(getApplicationContext(), prefs.getString("mobile"),
                        XGPushManager.AccountType.UNKNOWN.getValue());
            }
        }
    }


}
