/*
 * Grid layout manager shared by lists; it only passes the context and span count on to
 * GridLayoutManager.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 列表共用的网格布局管理器
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
