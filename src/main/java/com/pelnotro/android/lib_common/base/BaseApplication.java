/*
 * Stores the running Application in a static field and initialises the shared utility classes.
 */
package com.pelnotro.android.lib_common.base;

import android.app.Application;
import android.content.Context;

import com.pelnotro.android.lib_common.toast.AppHelper;
import com.pelnotro.android.lib_common.utils.AppUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;

/**
 * Application 基类：保存全局实例，初始化公共库的工具类
 */
public class BaseApplication extends Application {
    private static BaseApplication ins;

    public static BaseApplication getIns() {
        return ins;
    }

    public static Context getContext() {
        // Works only after onCreate has stored ins; before that, ins is null.
        return ins.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // ins is set before the init calls, so those calls can already use getIns and getContext.
        ins = this;
        AppUtils.init(this);
        LogUtils.init(this);
        AppHelper.init(this);
    }
}
