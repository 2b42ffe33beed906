/*
 * Sets up the app object: attachBaseContext installs MultiDex so classes in extra dex files can
 * load, then onCreate starts ARouter, AppDataManager and HttpManager in that order.
 */
package com.pelnotro.android.module_study.debug;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.pelnotro.android.lib_common.base.AppDataManager;
import com.pelnotro.android.lib_common.base.BaseApplication;
import com.pelnotro.android.lib_common.http.HttpManager;

public class StudyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        ARouter.init(this); // 尽可能早，推荐在Application中初始化
        try {
            // A NameNotFoundException here is only printed; startup carries on to HttpManager
            // without rethrowing.
            AppDataManager.init(getContext());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        //网络请求
        HttpManager.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
