package com.pelnotro.android.lib_common.url;

import android.content.Context;

/**
 * 网页/视频地址处理
 */
public class VideoUrlUtils {

    /**
     * The address to load: trimmed, or "" for none.
     */
    public static String buildUrl(String url, Context context) {
        return url == null ? "" : url.trim();
    }
}
