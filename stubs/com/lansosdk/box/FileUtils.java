package com.lansosdk.box;

import java.io.File;

// Stand-in of the LanSong SDK's file helper (the box calls it FileUtil and FileUtils; callers
// point at this one): temp paths in the SDK's temp folder, existence and deletion.
public class FileUtils {

    /** A new unique path with the suffix in the SDK's temp folder. */
    public static String createTempPath(String suffix) {
        return createPathInDir(TempFileManager.getDir(), suffix);
    }

    public static String createTempPath() {
        return createTempPath("");
    }

    public static String createPathInDir(String dir, String suffix) {
        File folder = new File(dir);
        folder.mkdirs();
        String ext = suffix == null ? "" : (suffix.startsWith(".") ? suffix : "." + suffix);
        return new File(folder, "lso_" + System.nanoTime() + ext).getPath();
    }

    /** True when the file exists and is not empty. */
    public static boolean fileExist(String path) {
        return path != null && new File(path).length() > 0;
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /** Makes the output's folder and removes an older file at the path. */
    public static void prepareOutputFile(String path) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        file.delete();
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static String createAudioPath() {
        return null;
    }
    public static String createFilePath() {
        return null;
    }
    public static String createMp4Path() {
        return null;
    }
    public static String createTempAudioPath() {
        return null;
    }
    public static String createTempVideoPath() {
        return null;
    }
    public static String createVideoPath() {
        return null;
    }
    public static String createWavPath() {
        return null;
    }
    public static String getCachePath(String path) {
        return null;
    }
    public static String getFileSuffix(String path) {
        return null;
    }
    public static String newAudioPath() {
        return null;
    }
    public static String newTempFilePath() {
        return null;
    }
    public static String newVideoPath() {
        return null;
    }
    // --- end
}
