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

    /**
     * 1 when the carrier's free-traffic check (unicom/unicomStatus with the device's IP) is to run
     * after a login on mobile data; 0 (the default) when not. Kept in "zjx_data", key "ipReportFlag".
     */
    public static int getIpReportFlag(Context context) {
        return new SpHelper(context, "zjx_data").getInt("ipReportFlag", 0);
    }
}
