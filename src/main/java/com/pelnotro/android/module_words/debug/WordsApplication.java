/*
 * Application used when the words module runs on its own. onCreate lets the base class set up
 * first, then starts ARouter, AppDataManager and HttpManager in that order. attachBaseContext
 * installs MultiDex right after the base context is attached.
 */
package com.pelnotro.android.module_words.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpManager;

public class WordsApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        try {
            // A NameNotFoundException here is only printed, so startup still goes on to
            // HttpManager.init.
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
