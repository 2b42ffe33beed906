/*
 * Measures and empties the app's internal and external cache folders. getTotalCacheSize sums the
 * file lengths in both folders, searching all subfolders, and writes the total with one decimal in
 * B, KB or MB; clearAllCache deletes everything inside both folders, working from the deepest
 * level up.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小与清理：应用的内部缓存目录和外部缓存目录
 */
public class CacheUtils {

    /**
     * The size of both cache folders, e.g. "0.0B", "12.3KB", "4.5MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        // With 1536 bytes the result is "1.5KB"; with 1048575 it is still in the KB branch and
        // rounds to "1024.0KB".
        if (size < 1024) {
            return String.format(Locale.US, "%.1fB", (double) size);
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", size / 1024.0 / 1024.0);
    }

    /**
     * Deletes what both cache folders hold (the folders stay).
     */
    public static void clearAllCache(Context context) {
        clear(context.getCacheDir());
        clear(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptying the child first matters because File.delete fails on a non-empty folder;
            // failed deletes are ignored.
            clear(child);
            child.delete();
        }
    }
}
