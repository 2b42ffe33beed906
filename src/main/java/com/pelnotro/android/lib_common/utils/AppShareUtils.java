package com.pelnotro.android.lib_common.utils;

/**
 * 应用共享设置（"app_share" 配置文件）
 */
public class AppShareUtils {

    public static void putBoolean(String key, boolean value) {
        new SpHelper(AppUtils.getContext(), "app_share").putBoolean(key, value);
    }

    public static AppShareUtils getInstance() {
        return new AppShareUtils();
    }

    /**
     * The app's folder of that name on external storage (AppConstants.EXTERNAL_PROJECT_PATH).
     */
    public static String getDirPath(String name) {
        return com.pelnotro.android.lib_common.constants.AppConstants.EXTERNAL_PROJECT_PATH + name;
    }

    /**
     * Deletes the file, or the folder with what it holds.
     */
    public static void deleteFile(java.io.File file) {
        if (file == null || !file.exists()) {
            return;
        }
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteDir(String path) {
        deleteFile(new java.io.File(path));
    }
}
