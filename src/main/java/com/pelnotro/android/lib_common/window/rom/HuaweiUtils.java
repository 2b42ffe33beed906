/*
 * Checks and requests the overlay-window permission on one vendor's system: the check is the
 * shared app-op test in RomUtils, and the request opens an explicit settings activity chosen by
 * package and class name.
 */
package com.pelnotro.android.lib_common.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * @fileName HuaweiUtils
 * @fileDescription 华为 EMUI 的悬浮窗权限
 */
public class HuaweiUtils {

    /**
     * 悬浮窗权限是否已授予
     */
    public static boolean checkFloatWindowPermission(Context context) {
        return RomUtils.checkOverlayOp(context);
    }

    /**
     * 打开授予悬浮窗权限的设置页
     */
    public static void applyPermission(Context context) {
        Intent intent = new Intent();
        intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        RomUtils.startSettings(context, intent);
    }
}
