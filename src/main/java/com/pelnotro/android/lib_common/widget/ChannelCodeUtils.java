package com.pelnotro.android.lib_common.widget;

import android.content.Context;
import android.provider.Settings;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 渠道号：安装包中写入的渠道，没有则为空串；设备号
 */
public class ChannelCodeUtils {

    /** The device's id (Android ID) sent with a login; "" when there is none. */
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getChannelCode(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        return channel == null ? "" : channel;
    }
}
