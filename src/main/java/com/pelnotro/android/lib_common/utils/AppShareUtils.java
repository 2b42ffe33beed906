package com.pelnotro.android.lib_common.utils;

/**
 * 应用共享设置（"app_share" 配置文件）
 */
public class AppShareUtils {

    public static void putBoolean(String key, boolean value) {
        new SpHelper(AppUtils.getContext(), "app_share").putBoolean(key, value);
    }

    /**
     * Deletes what the folder holds (sub-folders too), and the folder itself when deleteSelf.
     */
    public static void deleteDir(String path, boolean deleteSelf) {
        java.io.File dir = new java.io.File(path);
        java.io.File[] files = dir.listFiles();
        if (files != null) {
            for (java.io.File file : files) {
                if (file.isDirectory()) {
                    deleteDir(file.getPath(), true);
                } else {
                    file.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /**
     * Deletes the local copy of a shared image (a file path); a web address has none.
     */
    public static void clearCache(String imagePath) {
        if (imagePath != null) {
            java.io.File file = new java.io.File(imagePath);
            if (file.isFile()) {
                file.delete();
            }
        }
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
     * Deletes the file, or the folder with what it holds; true when it is gone.
     */
    public static boolean deleteFile(java.io.File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static void deleteDir(String path) {
        deleteFile(new java.io.File(path));
    }

    /**
     * A file of that name in the app's files folder.
     */
    public java.io.File getFile(String name) {
        return new java.io.File(AppUtils.getContext().getFilesDir(), name);
    }

    public static boolean isFileExists(String path) {
        return path != null && !path.isEmpty() && new java.io.File(path).isFile();
    }

    /**
     * Deletes the file; true when it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        return path == null || path.isEmpty() || deleteFile(new java.io.File(path));
    }

    /**
     * True for a local file that decodes as an image.
     */
    public static boolean isValidImage(String path) {
        if (!isFileExists(path)) {
            return false;
        }
        android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }
}
