/*
 * Checks the overlay-window permission with the shared app-op test and requests it by sending an
 * action intent that carries this app's package name, so the vendor page can open for this app.
 */
package com.pelnotro.android.lib_common.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * @fileName MeizuUtils
 * @fileDescription 魅族 Flyme 的悬浮窗权限
 */
public class MeizuUtils {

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
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        RomUtils.startSettings(context, intent);
    }
}
