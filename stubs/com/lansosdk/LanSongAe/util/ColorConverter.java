package com.lansosdk.LanSongAe.util;

import android.content.Context;

import com.lansosdk.box.FileUtils;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

// Stand-in of the LanSong SDK's colour/resource helper (the box imports it from three packages,
// util., utils. and color.; callers point at this one): copies a raw resource to a temp file.
public class ColorConverter {

    /** The raw resource copied into the SDK's temp folder; null when it can't be read. */
    public static String copyRawToFile(Context context, int rawId) {
        String path = FileUtils.createTempPath(".raw");
        try (InputStream in = context.getResources().openRawResource(rawId);
             OutputStream out = new FileOutputStream(path)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return path;
        } catch (Exception e) {
            return null;
        }
    }

    // +++ members that the other box files call (plain: they answer the defaults)
    public static void convert(byte[] source, int sourceStride, byte[] destination, int destinationStride, int width, int height) {
    }
    public static void convertRgba(byte[] source, int sourceStride, byte[] destination, int destinationStride, int width, int height) {
    }
    public static String copyRawResource(Context context, int resourceId) {
        return null;
    }
    public static void copyRgba(byte[] source, int sourceStride, byte[] destination, int destinationStride, int width, int height) {
    }
    public static long readFrame(long firstHandle, long secondHandle, long timeUs, int[] pixels) {
        return 0;
    }
    public static void rgbaToYuv(byte[] rgbaBuffer, int rowStride, int width, int height, byte[] lumaBuffer, byte[] chromaBuffer) {
    }
    public static void toYuvPlanes(byte[] rgbaBuffer, int rowStride, int width, int height, byte[] yPlane, byte[] uvPlane) {
    }
    // --- end
}
