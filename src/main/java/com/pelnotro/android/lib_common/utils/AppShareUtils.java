package com.pelnotro.android.lib_common.utils;

/**
 * 应用共享设置（"app_share" 配置文件）
 */
public class AppShareUtils {

    public static void putBoolean(String key, boolean value) {
        new SpHelper(AppUtils.getContext(), "app_share").putBoolean(key, value);
    }
}
