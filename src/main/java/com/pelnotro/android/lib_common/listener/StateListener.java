/*
 * Two-method callback for start and stop events.
 */
package com.pelnotro.android.lib_common.listener;

public interface StateListener {

    void onStart();

    void onStop();

}
