/*
 * Applies one fixed set of WebSettings to a WebView: JavaScript and DOM storage on, zoom off,
 * UTF-8 as the default text encoding and the default cache mode.
 */
package com.pelnotro.android.lib_common.widget.web;

import android.content.Context;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * H5 页面的 WebView 通用设置：启用 JS 与本地存储，页面按屏宽适配
 */
public class WebViewConfigurator {

    public static void configure(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport together with overview mode scales the page to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }
}
