/*
 * Application for running the grow-tree module on its own: attachBaseContext installs MultiDex
 * first, then onCreate sets up ARouter, AppDataManager and HttpManager in that order.
 */
package com.pelnotro.android.module_growtree.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpManager;

/**
 * 独立成模块之后的application
 */
public class GrowTreeApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);

        // A NameNotFoundException from AppDataManager.init is only printed, so startup goes on and
        // HttpManager is still set up.
        try {
            AppDataManager.init(getContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        HttpManager.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
