package com.pelnotro.android.lib_common.utils;

/**
 * 应用共享设置（"app_share" 配置文件）
 */
public class AppShareUtils {

    public static void putBoolean(String key, boolean value) {
        new SpHelper(AppUtils.getContext(), "app_share").putBoolean(key, value);
    }

    /**
     * A storage size given in MB, written with its unit: "512M", "1.5G".
     */
    public static String formatSize(double sizeMb) {
        if (sizeMb >= 1024) {
            return StringUtils.formatNumber(Math.round(sizeMb / 1024 * 10) / 10.0) + "G";
        }
        return StringUtils.formatNumber(Math.round(sizeMb * 10) / 10.0) + "M";
    }
}
