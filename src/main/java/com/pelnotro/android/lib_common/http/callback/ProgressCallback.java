package com.pelnotro.android.lib_common.http.callback;

/**
 * 带进度的回调（下载、上传）
 */
public interface ProgressCallback<T> {

    void onSuccess(T result);

    void onProgress(int progress);

    void onFailure(Exception exception);
}
