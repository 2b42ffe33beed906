package com.lansosdk.box;

import android.content.Context;

// Stand-in of the LanSong SDK's device probe (native GPU and codec checks): answers the plain
// defaults, as for a device the SDK knows nothing of.
public class AeConfig {

    public static boolean pixelRead() {
        return false;
    }

    public static long sdcardFreeMemory() {
        return new java.io.File(TempFileManager.getDir()).getFreeSpace();
    }

    public static boolean bigThanFifthMemory() {
        return false;
    }

    public static boolean supportNv21() {
        return false;
    }

    public static boolean yuv420p() {
        return false;
    }

    public static int cpuLevel(Context context) {
        return 0;
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static boolean alwaysAlignSize;
    public static boolean forceAlign;
    public static boolean forceAlignLegacy;
    public static boolean forceAlignSize;
    public static boolean isFastReadEnabled() {
        return false;
    }
    public static boolean isOutputEnabled() {
        return false;
    }
    public static boolean isReverseSupported() {
        return false;
    }
    // --- end
}
