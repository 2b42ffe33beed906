/*
 * Detects the device's system build from the manufacturer, the display string or a system
 * property. Holds the two helpers that the vendor classes call: an app-op check for the
 * overlay-window permission and a settings launcher with a fallback page. The ROM tests are
 * independent of each other, so more than one can be true on the same device. The permission check
 * logs any failure and reports it as not granted.
 */
package com.pelnotro.android.lib_common.window.rom;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * @fileName RomUtils
 * @fileDescription 判断手机厂商系统（ROM），以及各 ROM 悬浮窗权限的公共检查与设置页跳转
 */
public class RomUtils {
    private static final String TAG = "RomUtils";
    /**
     * AppOpsManager.OP_SYSTEM_ALERT_WINDOW（隐藏常量）
     */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    public static boolean isMiuiRom() {
        // Detection rests on the system property alone: a non-empty value means true, and a failed
        // read gives an empty string and so false.
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMeizuRom() {
        // Lower-cased with Locale.ROOT so that matching does not depend on the device language.
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase(Locale.ROOT);
        return display.contains("flyme") || manufacturerContains("meizu");
    }

    public static boolean isHuaweiRom() {
        return manufacturerContains("huawei");
    }

    public static boolean is360Rom() {
        // Substring match, so any manufacturer string that contains 360 anywhere counts.
        return manufacturerContains("qiku") || manufacturerContains("360");
    }

    public static boolean isOppoRom() {
        return manufacturerContains("oppo");
    }

    private static boolean manufacturerContains(String name) {
        // Substring rather than equality on the lower-cased manufacturer; a null manufacturer
        // gives false.
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase(Locale.ROOT).contains(name);
    }

    /**
     * 读取系统属性（android.os.SystemProperties 为隐藏类），取不到时返回空串
     */
    static String getSystemProperty(String key) {
        try {
            // Reflection on the hidden class; any failure, including a missing class or method, is
            // logged and turns into an empty string.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            Log.e(TAG, "get system property " + key + " failed: " + e);
            return "";
        }
    }

    /**
     * 通过 AppOpsManager.checkOp(OP_SYSTEM_ALERT_WINDOW) 检查悬浮窗权限（API 19 起可用），低于 19 视为已授权
     */
    static boolean checkOverlayOp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            // The checkOp overload that takes an int op is not public, so it is looked up by
            // reflection on the manager's runtime class.
            Method checkOp = manager.getClass().getMethod("checkOp", int.class, int.class, String.class);
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(), context.getPackageName());
            // AppOpsManager.MODE_ALLOWED
            return mode == 0;
        } catch (Exception e) {
            // Any reflection failure is treated as not granted.
            Log.e(TAG, Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * 打开厂商的权限设置页；打不开时退回本应用的系统详情页
     */
    static void startSettings(Context context, Intent intent) {
        // NEW_TASK lets the intent start from a context that is not an Activity, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(TAG, "no settings page for " + intent + ", opening the app details");
            Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(details);
        }
    }
}
