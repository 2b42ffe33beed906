/*
 * Lets a paged view report back and forward moves and the newly shown index.
 */
package com.pelnotro.android.module_study.callback;

public interface PageCallback {
    void onPrevious();
    void onNext();
    void onPageChanged(int currentIndex);
}
