package com.pelnotro.android.module_study.callback;

/**
 * Paired notifications: onStart when work begins, onStop when it ends.
 */
public interface StateCallback {
    void onStart();
    void onStop();
}
