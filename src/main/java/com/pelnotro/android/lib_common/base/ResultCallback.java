/*
 * Generic callback that reports either a typed response or a failure code and message.
 */
package com.pelnotro.android.lib_common.base;

/**
 * 结果回调
 */
public interface ResultCallback<T> {
    void onSuccess(T response);

    void onFailure(int code,String msg);

}
