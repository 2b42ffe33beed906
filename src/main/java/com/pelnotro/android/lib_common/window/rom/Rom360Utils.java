/*
 * Checks the overlay-window permission with the shared app-op test and requests it by opening an
 * overlay settings activity, named as a nested class, in the system settings package.
 */
package com.pelnotro.android.lib_common.window.rom;

import android.content.Context;
import android.content.Intent;

/**
 * @fileName Rom360Utils
 * @fileDescription 360 手机的悬浮窗权限
 */
public class Rom360Utils {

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
        intent.setClassName("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        RomUtils.startSettings(context, intent);
    }
}
