package com.pelnotro.android.lib_common.utils;

import java.util.Collection;

/**
 * 空值判断等字符串工具
 */
public class StringUtils2 {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * True for a local path or Uri (no http/https scheme): only network images carry the referer
     * header.
     */
    public static boolean needsNoReferer(String url) {
        return isEmpty(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isEmpty(java.util.Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
