/*
 * Checks the overlay-window permission with the shared app-op test and requests it through an
 * action intent whose extra_pkgname extra names this app; RomUtils falls back to the app details
 * page.
 */
package com.pelnotro.android.lib_common.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * @fileName MiuiUtils
 * @fileDescription 小米 MIUI 的悬浮窗权限
 */
public class MiuiUtils {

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
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        RomUtils.startSettings(context, intent);
    }
}
