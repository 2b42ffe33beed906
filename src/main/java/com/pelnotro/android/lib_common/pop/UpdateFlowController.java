/*
 * Drives a fixed sequence of popups: a version-update prompt, a grade-upgrade dialog, a
 * parent-endpoints sheet, then a list of popup windows shown in PopActivity, and finally tells the
 * listener the sequence is done. runStep is the single entry point. Each step either shows its UI
 * and moves on from that UI's dismiss or result callback, or, when its data is absent, calls the
 * next step at once. The fields taken from the DataBean in the constructor decide which steps
 * show. release() closes every dialog and the download service binding, and the destroyed flag it
 * sets keeps late callbacks from restarting the chain.
 */
package com.pelnotro.android.lib_common.pop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.pelnotro.android.lib_common.R;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseActivity;
import com.pelnotro.android.lib_common.bean.DataBean;
import com.pelnotro.android.lib_common.bean.UpGradeMapBean;
import com.pelnotro.android.lib_common.bean.UserBean;
import com.pelnotro.android.lib_common.bean.VersionMapBean;
import com.pelnotro.android.lib_common.bean.WindowListBean;
import com.pelnotro.android.lib_common.constants.AppConstants;
import com.pelnotro.android.lib_common.db.UserBeanDao;
import com.pelnotro.android.lib_common.dialog.DialogButtonListener;
import com.pelnotro.android.lib_common.dialog.FinishSchoolDialog;
import com.pelnotro.android.lib_common.dialog.UpdateProgressDialog;
import com.pelnotro.android.lib_common.dialog.UpdateVersionAlertDialog;
import com.pelnotro.android.lib_common.listener.LayoutListener;
import com.pelnotro.android.lib_common.service.DownloadService;
import com.pelnotro.android.lib_common.utils.AppVersionUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.StringUtils;
import com.pelnotro.android.lib_common.utils.StringUtils2;
import com.pelnotro.android.lib_common.utils.ToastUtils;
import com.pelnotro.android.lib_common.utils.result.ActivityResultHelper;
import com.pelnotro.android.lib_common.widget.ParentEndpointsFragment;

import java.io.File;
import java.util.List;

public class UpdateFlowController {

    private Context context;
    private BaseActivity activity;

    /**
     * Only the value 2 lets the parent-endpoints step show; any other value skips it.
     */
    private int updateMode;
    public DataBean dataBean;

    private String androidVersion;
    private String updateDescription;
    private String updateTime;
    /**
     * Nonzero means the update dialog is built in its single-button form.
     */
    private int forceUpdate;
    private String apkUrl;

    private List<WindowListBean> windowList;
    private VersionMapBean versionMap;
    private UpGradeMapBean upGradeMap;
    /**
     * Passed to ParentEndpointsFragment; zero or a negative value skips that step.
     */
    private int thumbNo;

    private ParentEndpointsFragment parentEndpointsFragment;
    private UpdateVersionAlertDialog updateVersionDialog;
    private UpdateProgressDialog progressDialog;
    private FinishSchoolDialog finishSchoolDialog;
    private LayoutListener listener;

    private ServiceConnection serviceConnection;
    /**
     * Set by release() and read by the parent-endpoints dismiss callback, so a dismissal caused by
     * release() does not continue to the next step.
     */
    private boolean destroyed;

    /**
     * Splits the DataBean into the per-step fields. With a null DataBean every step field stays
     * null or zero, so runStep(STEP_VERSION) falls straight through to STEP_FINISH.
     */
    public UpdateFlowController(DataBean _dataBean, Context _context, BaseActivity _activity, int _updateMode) {
        dataBean = _dataBean;
        context = _context;
        activity = _activity;
        updateMode = _updateMode;
        if (dataBean != null) {
            versionMap = dataBean.getVersionMap();
            windowList = dataBean.getWindowMap();
            upGradeMap = dataBean.getUpGradeMap();
            thumbNo = dataBean.getThumbNo();
            if (getListener() != null) {
                getListener().onStateChanged(false);
            }
            destroyed = false;
        }
    }

    /**
     * Step numbers run in display order. Each step's fallback calls the next number, so a new step
     * must be wired into both its predecessor's fallback and its predecessor's dismiss or result
     * callback.
     */
    private static final int STEP_VERSION = 1;
    private static final int STEP_UPGRADE = 2;
    private static final int STEP_PARENT = 3;
    private static final int STEP_WINDOW = 4;
    private static final int STEP_FINISH = 5;

    /**
     * Normally called with STEP_VERSION. Skipped steps recurse synchronously, so the chain pauses
     * only at a step that shows UI, or ends at STEP_FINISH, which reports completion and calls
     * release().
     */
    public void runStep(int step) {
        switch (step) {
            case STEP_VERSION:
                // FLAG_CACHE_INIT is set once the update dialog has been shown, so later
                // controllers skip the version check while that flag stays true.
                if (versionMap != null && !AppConstants.FLAG_CACHE_INIT) {
                    checkVersion(versionMap);
                } else {
                    runStep(STEP_UPGRADE);
                }
                break;
            case STEP_UPGRADE:
                if (upGradeMap != null) {
                    showUpGradeDialog(upGradeMap);
                } else {
                    runStep(STEP_PARENT);
                }
                break;
            case STEP_PARENT:
                if (thumbNo > 0 && updateMode == 2) {
                    showParentEndpoints(thumbNo);
                } else {
                    runStep(STEP_WINDOW);
                }
                break;
            case STEP_WINDOW:
                if (windowList != null) {
                    showWindowList(windowList);
                } else {
                    runStep(STEP_FINISH);
                }
                break;
            case STEP_FINISH:
                if (getListener() != null) {
                    getListener().onStateChanged(true);
                }
                release();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the graduation background when graduation is 1 and shows a non-cancelable dialog whose
     * confirm button moves on to STEP_PARENT. It then writes the new grade into the first stored
     * user.
     */
    private void showUpGradeDialog(UpGradeMapBean upGradeMapBean) {
        int backgroundRes = R.drawable.up_grade_dialog_bg;
        if (upGradeMapBean.getGraduation()==1) {
            //毕业
            backgroundRes = R.drawable.finish_school_dialog_bg;
        }
        finishSchoolDialog = new FinishSchoolDialog.Builder(context)
                .setTitle(upGradeMapBean.getTitle())
                .setSubTitle(upGradeMapBean.getSubTitle())
                .setWidthRatio(0.8f)
                .setCancelable(false)
                .setBackgroundRes(backgroundRes)
                .setConfirmListener((v) -> {
                    finishSchoolDialog.dismiss();
                    runStep(STEP_PARENT);
                }).build();
        finishSchoolDialog.show();
        // The dialog is already showing before this block, so a failure here, such as no stored
        // user or an upGradeId that is not an integer, is only printed and confirm still continues
        // the flow. A non-numeric id fails after userBeanDao.update, so the database keeps the new
        // grade while the listener is not told.
        try {
            UserBeanDao userBeanDao = AppDataManager.getInstance().getDatabase().getUserBeanDao();
            List<UserBean> userBeans = userBeanDao.queryBuilder().build().list();
            UserBean userBean = userBeans.get(0);

            userBean.setGradeId(upGradeMapBean.getUpGradeId());
            userBean.setGraduation(upGradeMapBean.getGraduation());
            userBeanDao.update(userBean);
            if (getListener() != null) {
                getListener().onOffsetChanged(upGradeMapBean.getGraduation(), Integer.parseInt(upGradeMapBean.getUpGradeId()));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showParentEndpoints(int thumbNo) {
        // Shown by tag; STEP_WINDOW follows from the dismiss listener set just below.
        this.parentEndpointsFragment = ParentEndpointsFragment.newInstance(thumbNo);
        this.parentEndpointsFragment.show(activity.getSupportFragmentManager(), "parentEndpointsFlag");
        this.parentEndpointsFragment.setDismissListener(new ParentEndpointsFragment.DismissListener() {
            @Override
            public void onDismiss() {
                // release() sets destroyed before it dismisses this fragment, so this check stops
                // that dismissal from reopening the chain.
                if (!destroyed) {
                    runStep(STEP_WINDOW);
                }
            }
        });
    }

    private void showWindowList(List<WindowListBean> windowList) {
        // The whole list goes to PopActivity as one JSON string extra. Any result, whatever its
        // code, ends the flow with STEP_FINISH. Without an activity nothing is launched and the
        // flow stays at this step.
        String substring = JSONObject.toJSONString(windowList);
        Intent intent = new Intent(context, PopActivity.class);
        intent.putExtra("popMsg", substring);
        if (activity != null) {
            new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ResultCallback() {
                @Override
                public void onResult(int i, Intent intent) {
                    runStep(STEP_FINISH);
                }
            });
            activity.overridePendingTransition(R.anim.normal_dialog_enter, R.anim.no_anim);
        }
    }

    //检查版本更新
    private void checkVersion(final VersionMapBean versionMap) {
        // Shows the update dialog only when compareVersion(remote, installed) returns -1. A blank
        // remote version or any other result moves on to STEP_UPGRADE. apkUrl is stored before
        // that test because the dialog's download callbacks read the field later.
        final String versionName = AppVersionUtils.getVersionName(context);
        androidVersion = versionMap.getAndroidVersion();
        if (!StringUtils.isBlank(androidVersion)) {
            int retValue = StringUtils.compareVersion(androidVersion, versionName);
            apkUrl = versionMap.getApkUrl();
            if (retValue == -1) {
                forceUpdate = versionMap.getForceUpdate();
                updateDescription = versionMap.getUpdateDescription();
                updateTime = StringUtils.objectToString(versionMap.getUpdateTime());
                showUpdateDialog(androidVersion, updateDescription, forceUpdate);
            } else {
                runStep(STEP_UPGRADE);
            }
        } else {
            runStep(STEP_UPGRADE);
        }
    }

    //显示更新对话框
    private void showUpdateDialog(final String versionCode, final String description, int forceUpdate) {
        // A nonzero forceUpdate gives a single-button dialog whose only action is the download.
        // Otherwise the left button skips to STEP_UPGRADE and the right one downloads.
        boolean FORCE_UPDATE = !(forceUpdate == 0);
        updateVersionDialog = new UpdateVersionAlertDialog.Builder(context)
                .setVersionCode("V" + versionCode)
                .setContent(description)
                .setSingleButton(FORCE_UPDATE)
                .setCancelableOnTouchOutside(false)
                .setSingleListener((v) -> {
                    // Goes through MyPopPermissionActivity first, and binds the download service
                    // only when the callback reports 101; any other value leaves the dialog open.
                    new ActivityResultHelper(activity).startForResult(
                            new Intent(context, MyPopPermissionActivity.class),
                            new ActivityResultHelper.ResultCallback() {
                                @Override
                                public void onResult(int requestCode, Intent data) {
                                    if (requestCode == 101) {
                                        bindDownloadService(context, apkUrl);
                                        updateVersionDialog.dismiss();
                                    }
                                }
                            });
                    activity.overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.no_anim);
                })
                .setLeftListener(new DialogButtonListener() {
                    @Override
                    public void onLeftClick(View v) {
                        runStep(STEP_UPGRADE);
                        updateVersionDialog.dismiss();
                    }

                    @Override
                    public void onRightClick(View v) {
                        new ActivityResultHelper(activity).startForResult(
                                new Intent(context, MyPopPermissionActivity.class),
                                new ActivityResultHelper.ResultCallback() {
                                    @Override
                                    public void onResult(int requestCode, Intent data) {
                                        // Unlike the single-button path, this binds whatever value
                                        // the permission screen returns.
                                        bindDownloadService(context, apkUrl);
                                        updateVersionDialog.dismiss();
                                    }
                                });
                        activity.overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.no_anim);
                    }
                })
                .build();
        updateVersionDialog.show();
        // Set right after show, so later runs skip the version step even if the user leaves this
        // dialog without updating.
        AppConstants.FLAG_CACHE_INIT = true;
    }

    //启动后台下载服务
    private void bindDownloadService(Context context, final String url) {
        // One ServiceConnection is created and kept so release() can unbind it. Each call still
        // binds again with BIND_AUTO_CREATE, which creates DownloadService if it is not running.
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    try {
                        // The cast expects DownloadService to return its DownloadBinder. Any
                        // exception from the cast or from startDownload lands in the catch below.
                        DownloadService downloadService = ((DownloadService.DownloadBinder) iBinder).getService();
                        downloadService.startDownload(url, new DownloadService.DownloadListener() {
                            @Override
                            public void onStart() {
                                // The progress dialog exists only after onStart, which is why
                                // onProgress and onFailure check it for null.
                                showProgressDialog();
                            }

                            @Override
                            public void onProgress(int progress) {
                                if (progressDialog != null) {
                                    progressDialog.setProgress(progress);
                                }
                            }

                            @Override
                            public void onSuccess(File file) {
                                // The progress dialog stays open while the installer starts;
                                // release() is what dismisses it.
                                installApk(file);
                            }

                            @Override
                            public void onFailure(String error) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils.showShortToast(UpdateFlowController.this.context, error);
                            }
                        });
                    } catch (Exception e) {
                        // Reports the failure, then opens apkUrl with ACTION_VIEW through a
                        // chooser. If no activity can handle the URL, it shows a toast instead.
                        CrashReport.postCatchedException(new Throwable("bindService error "));
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
                        if (componentName != null) {
                            LogUtils.debug("componentName = " + componentName.getClassName());
                            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };
        }
        context.bindService(new Intent(context, DownloadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    //安装apk
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FileProvider.getUriForFile needs this to match a provider authority declared for the
        // app, here built from the application package name.
        String authority = context.getApplicationContext().getPackageName() + ".fileprovider";
        if (Build.VERSION.SDK_INT < 24) {//兼容Android 7.0
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, authority, file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    //显示进度对话框
    private void showProgressDialog() {
        progressDialog = new UpdateProgressDialog.Builder(context)
                .setCancelable(false)
                .setWidthRatio(0.8f)
                .build();
        progressDialog.show();
    }

    public LayoutListener getListener() {
        return listener;
    }

    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Public so an owner can close everything early, and also called from STEP_FINISH. destroyed
     * is set first so the dismissals below do not start the next step. Each dismiss is
     * null-guarded because only the steps that were shown created their UI.
     */
    public void release() {
        this.destroyed = true;
        if (updateVersionDialog != null) {
            updateVersionDialog.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (serviceConnection != null) {
            // A connection object exists only after bindDownloadService has run.
            context.unbindService(serviceConnection);
        }
        if (parentEndpointsFragment != null) {
            parentEndpointsFragment.dismissAllowingStateLoss();
        }
        if (finishSchoolDialog != null) {
            finishSchoolDialog.dismiss();
        }
    }
}
