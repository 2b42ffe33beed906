package com.pelnotro.android.lib_common.utils;

import java.util.regex.Pattern;

/**
 * 网址格式校验
 */
public class UrlUtils {
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }
}
