/*
 * Reads the version code and version name of the context's own package from the PackageManager and
 * logs each value before returning it.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionUtils {

    /**
     * 获取版本号
     *
     * @param contex
     * @return
     */
    public static int getVersionCode(Context contex) {
        // Stays 0 when the package lookup throws NameNotFoundException, so callers get 0 instead
        // of an exception.
        int versionCode = 0;
        try {
            PackageManager pm = contex.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(contex.getPackageName(), 0);

            versionCode = packageInfo.versionCode;

            LogUtils.debug("TAG", "本软件的版本号。。" + versionCode);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取版本name
     *
     * @param contex
     * @return
     */
    public static String getVersionName(Context contex) {

        // Stays the empty string when the package lookup fails, the same fallback the version code
        // uses with 0.
        String versionName = "";
        try {
            PackageManager pm = contex.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(contex.getPackageName(), 0);
            versionName = packageInfo.versionName;
            LogUtils.debug("TAG", "versionName。。"	+ versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
