/*
 * Sets up process-wide services when this application starts. MultiDex is installed as soon as the
 * base context is attached. onCreate then starts the ARouter router, the shared AppDataManager and
 * the HTTP client, in that order.
 */
package com.pelnotro.android.module_login.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpManager;

public class LoginApplication extends BaseApplication {


    @Override
    public void onCreate() {
        super.onCreate();

        ARouter.init(this);
        // A NameNotFoundException from AppDataManager.init is only printed, so startup goes on and
        // HttpManager is still initialised.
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
        // This runs in attachBaseContext, before onCreate, so classes held in secondary dex files
        // can load before any initialisation code needs them.
        MultiDex.install(this);
    }
}
