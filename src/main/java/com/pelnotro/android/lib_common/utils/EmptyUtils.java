/*
 * Counts null, zero-length text and empty collections or maps as empty; any other object, an empty
 * array included, counts as non-empty.
 */
package com.pelnotro.android.lib_common.utils;

import java.util.Collection;
import java.util.Map;

/**
 * 判断对象是否为空：null、空字符串、空集合
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        return obj instanceof Map && ((Map<?, ?>) obj).isEmpty();
    }
}
