/*
 * Keeps a static, thread-safe map from download URL to progress listener. Callers register and
 * remove listeners by URL, and the downloading code reports percentages through notifyProgress,
 * which reaches only the listener currently registered for that URL.
 */
package com.pelnotro.android.lib_common.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载进度的监听表：按网址登记监听，下载方用 notifyProgress 报告百分比
 */
public class ProgressManager {

    private static final Map<String, ProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        if (url != null && listener != null) {
            // Only one listener is kept per URL; adding another for the same URL replaces the
            // first. Null arguments are ignored.
            LISTENERS.put(url, listener);
        }
    }

    public static void removeListener(String url) {
        if (url != null) {
            // Removing a URL that has no listener does nothing.
            LISTENERS.remove(url);
        }
    }

    public static void notifyProgress(String url, int percent) {
        // A null URL is checked before the lookup because ConcurrentHashMap rejects null keys; a
        // URL with no listener drops the update.
        ProgressListener listener = url == null ? null : LISTENERS.get(url);
        if (listener != null) {
            listener.onProgress(percent);
        }
    }
}
