package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
// Stand-in of the LanSong SDK's media constants and switches.
public class MediaUtils {

    public static boolean noLimitAeSize = false;

    /** The time stamp that means "to the end of the file". */
    public static long maxTimestampUs() {
        return Long.MAX_VALUE;
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static long abs(float p0) {
        return 0;
    }
    public static long abs(long p0) {
        return 0;
    }
    public static Object absValue(float p0) {
        return null;
    }
    public static int alignPosition(int p0) {
        return 0;
    }
    public static int alignSize(int p0) {
        return 0;
    }
    public static int alignToEven(int p0) {
        return 0;
    }
    public static byte[] allocBytes(int p0) {
        return null;
    }
    public static byte[] allocateBuffer(int p0) {
        return null;
    }
    public static int checkBitrate(int p0, int p1) {
        return 0;
    }
    public static void copyBytes(byte[] p0, byte[] p1, int p2, int p3) {
    }
    public static long currentTimeMs() {
        return 0;
    }
    public static long fitDuration(long p0, long p1) {
        return 0;
    }
    public static int getBitrate(int p0) {
        return 0;
    }
    public static CropSize getCropSize(int p0, int p1) {
        return null;
    }
    public static int getHighBitrate(int p0) {
        return 0;
    }
    public static int getSuggestBitRate(int p0, int p1) {
        return 0;
    }
    public static int getSuggestBitrate(int p0, int p1) {
        return 0;
    }
    public static int limit(int p0, int p1) {
        return 0;
    }
    public static int makeEven(Object p0) {
        return 0;
    }
    public static void markEnd(String p0) {
    }
    public static void markStart(String p0) {
    }
    public static byte[] newByteArray(int p0) {
        return null;
    }
    public static int normalizeSize(int p0) {
        return 0;
    }
    public static void onThreadEnd(String p0) {
    }
    public static void onThreadStart(String p0) {
    }
    public static void sleep(int p0) {
    }
    public static void sleepMs(int p0) {
    }
    public static int suggestBitrate(int p0, int p1) {
        return 0;
    }
    public static int toEven(int p0) {
        return 0;
    }
    public static Bitmap toSupported(Bitmap p0) {
        return null;
    }
    // --- end
}
