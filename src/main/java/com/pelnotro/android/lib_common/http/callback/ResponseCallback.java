/*
 * Callbacks for the progress of a file upload and for an error in reading the file.
 */
package com.pelnotro.android.lib_common.http.callback;

/**
 * 上传文件的进度回调：写出请求体时收到已写长度、总长度和百分比（0-100），读文件出错时收到 code 与 message
 */
public interface ResponseCallback {

    void onProgress(long currentLength, long totalLength, float percent);

    void onFailure(int code, String msg);
}
