package com.lansosdk.videoeditor;

import java.io.File;

// Stand-in of the LanSong SDK's file helper: the SDK's default folder (set by LanSoEditor.initSDK)
// and its cleaning.
public class LanSongFileUtil {

    static String defaultDir;

    /** Deletes the files in the SDK's default folder (nothing before initSDK). */
    public static void deleteDefaultDir() {
        File[] files = defaultDir == null ? null : new File(defaultDir).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
