/*
 * Debug application for running the home module on its own: it installs multidex when the base
 * context attaches, then sets up routing, app data and HTTP in onCreate.
 */
package com.pelnotro.android.module_home.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpManager;

public class HomeApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        // A NameNotFoundException is only logged, so startup still reaches HttpManager.init.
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
        // Installs the secondary dex files as soon as the base context is attached, before classes
        // from them are loaded.
        MultiDex.install(this);
    }
}
