package com.pelnotro.android.lib_common.widget.guide.listener;

/**
 * 引导页切换监听
 */
public interface OnPageChangedListener {

    /**
     * Page number (from 0) that has just come on screen; called for the first page too.
     */
    void onPageChanged(int position);
}
