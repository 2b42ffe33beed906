/*
 * Application that sets up the shared services this module needs when it runs as its own app.
 * MultiDex is installed in attachBaseContext, which Android calls before onCreate; onCreate then
 * starts routing, app data and the HTTP layer.
 */
package com.pelnotro.android.module_mine.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpManager;

public class MineApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        // A NameNotFoundException from AppDataManager is only logged, so startup goes on and HTTP
        // is still set up.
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
