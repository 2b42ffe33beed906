package com.lansosdk.box;

import android.util.Log;

// Stand-in of the LanSong SDK's log helper: writes to the platform log under one tag.
public class LSOLog {

    private static final String TAG = "LanSongSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static void warningCopyFile() {
    }
    // --- end
}
