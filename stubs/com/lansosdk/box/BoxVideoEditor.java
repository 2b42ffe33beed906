package com.lansosdk.box;

import java.util.Arrays;

// Stand-in of the LanSong SDK's native command runner (its ffmpeg, a renderer): every command
// needs the SDK's key, which the key check refuses here, so each answers an error and writes
// no file.
public class BoxVideoEditor {

    /** 0 when the command ran; here always -1 (no key). */
    public int executeVideoEditor(String[] cmd) {
        if (!LayerShader.checkKey(0, 0, 0, 0, 1)) {
            LSOLog.e("BoxVideoEditor no key. command not run: " + Arrays.toString(cmd));
        }
        return -1;
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static void deleteTmpFile(String path) {
    }
    public static String getTmpFileAACName() {
        return null;
    }
    public static String getTmpFileName() {
        return null;
    }
    // --- end
}
