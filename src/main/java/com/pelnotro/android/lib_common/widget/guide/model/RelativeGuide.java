/*
 * Holds the layout resource, side and gap in pixels for a guide view shown next to a highlight;
 * only Gravity.TOP is tested, and any other value places the view below.
 */
package com.pelnotro.android.lib_common.widget.guide.model;

import androidx.annotation.LayoutRes;

/**
 * 高亮区旁边的说明布局：gravity 为 Gravity.TOP 时放在高亮区上方，其余放在下方，
 * 与高亮区相隔 padding 像素
 */
public class RelativeGuide {

    final int layoutRes;
    final int gravity;
    final int padding;

    public RelativeGuide(@LayoutRes int layoutRes, int gravity, int padding) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.padding = padding;
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    public int getGravity() {
        return gravity;
    }

    public int getPadding() {
        return padding;
    }
}
