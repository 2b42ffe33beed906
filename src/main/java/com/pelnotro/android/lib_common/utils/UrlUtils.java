package com.pelnotro.android.lib_common.utils;

import android.net.Uri;

import java.util.regex.Pattern;

/**
 * 网址、手机号与密码格式校验
 */
public class UrlUtils {
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,16}$");

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isPhoneNumber(String text) {
        return text != null && PHONE.matcher(text).matches();
    }

    /** A password of 6 to 16 letters and digits. */
    public static boolean isValidPassword(String text) {
        return text != null && PASSWORD.matcher(text).matches();
    }

    public static boolean isUrl(String text) {
        return text != null && URL.matcher(text.trim()).matches();
    }

    /** True when url is on pageLink's host; a web page's bridge answers only its own pages. */
    public static boolean isSameHost(String url, String pageLink) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && pageLink != null && host.equalsIgnoreCase(Uri.parse(pageLink).getHost());
    }
}
