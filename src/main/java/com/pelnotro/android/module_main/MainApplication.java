/*
 * Application entry point. In order, onCreate starts ARouter, initialises AppDataManager, starts
 * HttpManager and sets its default headers and base URL. It then installs a process-wide crash
 * handler that reports the error, opens ErrorExitActivity in a fresh task and ends the process.
 * MultiDex is installed in attachBaseContext, before onCreate runs.
 */
package com.pelnotro.android.module_main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpHeaderBuilder;
import com.pelnotro.android.lib_common.http.HttpManager;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.module_main.view.ErrorExitActivity;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * App 的 Application：初始化路由、数据库与统计、网络请求（主机地址取自环境设置 "url"/"BaseUrl"）；
 * 程序崩溃时打开 ErrorExitActivity，由用户重新登录
 */
public class MainApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // Routing is initialised first so later code can navigate through ARouter.
        ARouter.init(this);
        // A missing package entry is only printed; startup continues without whatever
        // AppDataManager would have set up.
        try {
            AppDataManager.init(getContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpManager.init(this);
        // The headers are built once here, so later requests get whatever buildHeaders returns at
        // startup. The base URL is read from the "url" preferences file under "BaseUrl"; the
        // literal default is used only when that key is absent.
        HttpManager.getRequestConfig()
                .setHeaders(HttpHeaderBuilder.buildHeaders(this))
                .setBaseUrl(new SpHelper(this, "url").getString("BaseUrl", "https://api.backend.example/app/api/"));
        // Replaces the default uncaught-exception handler for every thread, so a crash takes this
        // path instead of the platform's crash dialog.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                CrashReport.postCatchedException(e);
                // NEW_TASK is needed because an Application context starts the activity, and
                // CLEAR_TASK removes the old activities so only the error screen remains.
                startActivity(new Intent(MainApplication.this, ErrorExitActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // Ends the crashed process after the error screen has been requested, so the app
                // does not keep running in an unknown state.
                Process.killProcess(Process.myPid());
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs after super.attachBaseContext so the secondary dex files can be
        // loaded with the attached context.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
