/*
 * Declares load, release, page-selection and pause callbacks for a paged item.
 */
package com.pelnotro.android.lib_common.base;

public interface PageCallback {

    void onLoad();

    void onRelease();

    void onPageSelected(int position);

    void onPause();
}
