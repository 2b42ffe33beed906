/*
 * Builds the header map for requests from stored preferences, the device IP, package info, the
 * time zone and network coordinates. buildHeaders is static, so the singleton instance holds no
 * state and is not needed to call it. The appVersion, timeZone and region entries are set inside
 * one try block. An exception there skips the rest of that block, while token, pip, language,
 * User-Agent and deviceType are still placed in the returned map.
 */
package com.pelnotro.android.lib_common.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.pelnotro.android.lib_common.utils.AppInfoUtils;
import com.pelnotro.android.lib_common.utils.LogUtils;
import com.pelnotro.android.lib_common.utils.NetworkUtils;
import com.pelnotro.android.lib_common.utils.SpHelper;
import com.pelnotro.android.lib_common.widget.LocationHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * header 构造工具
 */
public class HttpHeaderBuilder {
    // 单例对象
    private static final HttpHeaderBuilder INSTANCE = new HttpHeaderBuilder();

    public static HttpHeaderBuilder getInstance() {
        return INSTANCE;
    }

    private HttpHeaderBuilder() {}

    /**
     * 创建header
     *
     * @param context 为 null 时返回 null
     */
    public static Map<String, String> buildHeaders(Context context) {
        if (context == null) {
            return null;
        }

        Map<String, String> headers = new HashMap<>();

        String token = new SpHelper(context, "zjx_data").getString("token");

        // A missing or empty stored token still produces a token header, with an empty value.
        if (token != null && !token.equals("")) {
            headers.put("token", token);
        } else {
            headers.put("token", "");
        }
        // The flag defaults to false when unset, so pip carries the device IP only when isLt has
        // been stored as true.
        boolean isLt = new SpHelper(context, "SP_URL").getBoolean("isLt", false);
        if (isLt) {
            headers.put("pip", NetworkUtils.getIpAddress(true));
        } else {
            headers.put("pip", "");
        }
        headers.put("language", "zh");
        headers.put("User-Agent", "zjx/"+ AppInfoUtils.getUserAgent(context));

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

            if (pinfo != null) {
                // A null versionName is sent as "not set", and a null PackageInfo leaves
                // appVersion out entirely.
                headers.put("appVersion", (pinfo.versionName == null) ? "not set" : pinfo.versionName);
            }
            headers.put("timeZone", TimeZone.getDefault().getID());

            LogUtils.debug("timeZone", TimeZone.getDefault().getID());

            /**
             * 获取所在地区
             */
            String location = LocationHelper.getInstance(context.getApplicationContext()).getNetworkCoordinates();
            // region is added only when the coordinates string is neither null nor empty.
            if (!TextUtils.isEmpty(location))
                headers.put("region", location);

        } catch (Exception e) {
            LogUtils.error("Error while collect package info", e);

        }

        // 设备类型,安卓为：0
        headers.put("deviceType", String.valueOf(0));

        return headers;
    }
}
