/*
 * Parses each value through String.valueOf, so numbers and text both work, and null becomes
 * "null", which fails and gives 0.
 */
package com.pelnotro.android.lib_common.utils;

/**
 * 数字转换：文本或数字转为 Float / Integer，无法解析时为 0
 */
public class NumberUtils {

    public static Float toFloat(Object value) {
        try {
            return Float.parseFloat(String.valueOf(value).trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }

    /**
     * Decimal text is truncated toward zero ("3.7" gives 3).
     */
    public static Integer toInteger(Object value) {
        try {
            // Parsing as double accepts "3.7"; the cast clamps values beyond the int range to
            // Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
