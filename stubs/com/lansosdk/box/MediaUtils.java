/*
 * Answers with fixed values: noLimitAeSize starts false, maxTimestampUs gives Long.MAX_VALUE, and
 * every other helper ignores its arguments and returns 0 or null or does nothing, so no size,
 * bitrate, buffer, sleep or timing work happens.
 */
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
    public static long abs(float value) {
        return 0;
    }
    public static long abs(long value) {
        return 0;
    }
    public static Object absValue(float value) {
        return null;
    }
    public static int alignPosition(int position) {
        return 0;
    }
    public static int alignSize(int size) {
        return 0;
    }
    public static int alignToEven(int size) {
        return 0;
    }
    public static byte[] allocBytes(int size) {
        return null;
    }
    public static byte[] allocateBuffer(int size) {
        return null;
    }
    public static int checkBitrate(int pixelCount, int bitrate) {
        return 0;
    }
    public static void copyBytes(byte[] source, byte[] destination, int destinationOffset, int length) {
    }
    public static long currentTimeMs() {
        return 0;
    }
    public static long fitDuration(long durationUs, long cutDurationUs) {
        return 0;
    }
    public static int getBitrate(int pixelCount) {
        return 0;
    }
    public static CropSize getCropSize(int width, int height) {
        return null;
    }
    public static int getHighBitrate(int pixelCount) {
        return 0;
    }
    public static int getSuggestBitRate(int pixelCount, int bitrate) {
        return 0;
    }
    public static int getSuggestBitrate(int pixelCount, int bitrate) {
        return 0;
    }
    public static int limit(int value, int max) {
        return 0;
    }
    public static int makeEven(Object value) {
        return 0;
    }
    public static void markEnd(String name) {
    }
    public static void markStart(String name) {
    }
    public static byte[] newByteArray(int size) {
        return null;
    }
    public static int normalizeSize(int size) {
        return 0;
    }
    public static void onThreadEnd(String name) {
    }
    public static void onThreadStart(String name) {
    }
    public static void sleep(int milliseconds) {
    }
    public static void sleepMs(int milliseconds) {
    }
    public static int suggestBitrate(int pixelCount, int bitrate) {
        return 0;
    }
    public static int toEven(int value) {
        return 0;
    }
    public static Bitmap toSupported(Bitmap bitmap) {
        return null;
    }
    // --- end
}
