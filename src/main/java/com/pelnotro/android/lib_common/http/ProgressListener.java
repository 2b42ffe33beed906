package com.pelnotro.android.lib_common.http;

/**
 * 进度监听器
 */
public interface ProgressListener {
    /**
     * 进度
     */
    void onProgress(int progress);
}
