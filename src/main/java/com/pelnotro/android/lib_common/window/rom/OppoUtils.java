/*
 * Checks the overlay-window permission with the shared app-op test and requests it by opening one
 * explicit activity by package and class name, falling back to the app details page if it cannot
 * start.
 */
package com.pelnotro.android.lib_common.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * @fileName OppoUtils
 * @fileDescription OPPO ColorOS 的悬浮窗权限
 */
public class OppoUtils {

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
        intent.setClassName("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        RomUtils.startSettings(context, intent);
    }
}
