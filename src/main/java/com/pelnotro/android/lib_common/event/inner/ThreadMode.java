/*
 * Names the threads a subscriber method can run on; MAIN_THREAD is the only value.
 */
package com.pelnotro.android.lib_common.event.inner;

/**
 * 订阅方法执行的线程
 */
public enum ThreadMode {
    MAIN_THREAD
}
