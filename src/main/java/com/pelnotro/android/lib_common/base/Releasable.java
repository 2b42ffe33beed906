/*
 * One-method release contract; BaseReleasable implements it by cancelling requests and
 * subscriptions.
 */
package com.pelnotro.android.lib_common.base;

public interface Releasable {
    void release();
}
