/*
 * Extends the X5 WebView so that each constructor passes a context rebuilt from a fresh
 * Configuration, and adds syncCookies, which sets one cookie for a URL. The cookie holds the
 * caller's params map plus the app version and a device type, serialized with Gson, Base64-encoded
 * and stored as commonParam with Path=/.
 */
package com.pelnotro.android.lib_common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(wrapContext(context));
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(wrapContext(context), attrs, 0);
    }

    public X5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(wrapContext(context), attrs, defStyleAttr, false);
    }

    public static Context wrapContext(Context context) {
        // On API 17 and above, the WebView gets a new context created from an empty Configuration
        // instead of the caller's context.
        if (Build.VERSION.SDK_INT >= 17) {
            Configuration configuration = new Configuration();
            context = context.createConfigurationContext(configuration);
        }
        return context;
    }

    public void syncCookies(String url, Map<String, String> params, Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        // Every cookie in the X5 store is removed first, not only the ones for url.
        cookieManager.removeAllCookie();
        CookieManager.getInstance().setAcceptCookie(true);
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        try {
            // params is changed in place, so the caller's map gains appVersion and deviceType, and
            // a null versionName is stored as "not set". An unmodifiable map throws here; the
            // exception is logged and the cookie is still set.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info != null) {
                params.put("appVersion", info.versionName == null ? "not set" : info.versionName);
            }
            params.put("deviceType", String.valueOf(0)); // 把设备的类型丢过去
        } catch (Exception e) {
            LogUtils.error("Error while collect package info", e);
        }
        String clientInfoJson = gson.toJson(params);
        LogUtils.error("cookies", "json:" + clientInfoJson);
        // getBytes uses the platform default charset, and NO_WRAP keeps the result on one line for
        // the cookie value, e.g. {} encodes to e30=.
        String enCoderInfo = Base64.encodeToString(clientInfoJson.getBytes(), Base64.NO_WRAP);
        LogUtils.error("cookies", "enJson:" + enCoderInfo);
        cookieManager.setCookie(url, "commonParam=" + enCoderInfo + "; Path=/");
        // API 21 and above flush the store directly; older versions sync through the
        // CookieSyncManager created at the top of the method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }

}
