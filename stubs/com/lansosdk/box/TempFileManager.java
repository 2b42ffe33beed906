package com.lansosdk.box;

import java.io.File;

// Stand-in of the LanSong SDK's temp folder keeper: the folder the SDK writes its temp files to.
public class TempFileManager {

    private static String dir = new File(System.getProperty("java.io.tmpdir"), "lansongBox").getPath();

    public static void setDir(String dirPath) {
        if (dirPath != null) {
            dir = dirPath;
        }
    }

    public static void setDir(String topDir, String folder, String name) {
        setDir(new File(topDir, folder).getPath());
    }

    public static String getDir() {
        new File(dir).mkdirs();
        return dir;
    }

    /** Deletes the files in the temp folder. */
    public static void clearDefaultDir() {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
