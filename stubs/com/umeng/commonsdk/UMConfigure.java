package com.umeng.commonsdk;

import android.content.Context;

/**
 * Plain stand-in for the Umeng common SDK's set-up: there is no analytics service here.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    public static void setProcessEvent(boolean enable) {
    }
}
