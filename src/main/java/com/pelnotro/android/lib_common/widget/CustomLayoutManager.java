/*
 * Linear layout manager shared by lists; both constructors pass their arguments straight on, and
 * the one-argument form takes LinearLayoutManager's vertical, non-reversed default.
 */
package com.pelnotro.android.lib_common.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 列表共用的线性布局管理器
 */
public class CustomLayoutManager extends LinearLayoutManager {

    public CustomLayoutManager(Context context) {
        super(context);
    }

    public CustomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
