package com.pelnotro.android.module_mine;

/**
 * Receives progress, a result carrying message, path and URL, and a completion signal.
 */
public interface MineCallback {
    void onResult(String msg, String path, String url);

    void onProgress(int progress);

    void onComplete();
}
