package com.pelnotro.android.lib_common.utils;

import android.content.Context;

/**
 * dp 与像素换算
 */
public class DensityUtils {

    /**
     * dp 转像素，四舍五入：45dp 在密度 2 时为 90px
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
