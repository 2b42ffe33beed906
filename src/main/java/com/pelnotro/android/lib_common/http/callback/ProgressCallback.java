package com.pelnotro.android.lib_common.http.callback;

/**
 * 带进度的回调（下载、上传）
 */
public interface ProgressCallback<T> {

    /**
     * A caller implements one of the two onSuccess forms and one of the two onFailure forms; each
     * default hands on to the other. The dub flow hands extra values on with the result (the
     * uploaded file's path, whether a background track exists).
     */
    default void onSuccess(T result) {
        onSuccess(result, new Object[0]);
    }

    void onProgress(int progress);

    default void onFailure(Exception exception) {
        onFailure(-1, exception == null ? null : exception.getMessage());
    }

    default void onSuccess(T result, Object... args) {
        onSuccess(result);
    }

    /** A server or transport code with its message. */
    default void onFailure(int code, String msg) {
        onFailure(new Exception(msg));
    }
}
