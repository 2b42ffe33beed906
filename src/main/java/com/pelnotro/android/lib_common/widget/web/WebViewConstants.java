/*
 * Holds the shared log tag string for WebView-related code.
 */
package com.pelnotro.android.lib_common.widget.web;

/**
 * @fileName WebViewConstants
 * @fileDescription 定义一些WebView中会用到的常量
 */
public class WebViewConstants {

    public static final String  TAG   = "ZjxAndroidWebView";


}
