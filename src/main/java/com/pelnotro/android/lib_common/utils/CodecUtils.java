/*
 * Decodes Base64 text with Android's default flags; text that is not valid Base64 throws
 * IllegalArgumentException.
 */
package com.pelnotro.android.lib_common.utils;

import android.util.Base64;

/**
 * Base64 解码（推送链接中的参数以 Base64 传递）
 */
public class CodecUtils {

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
