package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.os.Build;

/**
 * 应用与设备信息
 */
public class AppInfoUtils {

    /**
     * "versionName (Android x.y; model)", the part after "zjx/" in the User-Agent header.
     */
    public static String getUserAgent(Context context) {
        return AppVersionUtils.getVersionName(context) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
