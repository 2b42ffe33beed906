package com.pelnotro.android.lib_common.widget;

import android.content.Context;

import com.meituan.android.walle.WalleChannelReader;

/**
 * 渠道号：安装包中写入的渠道，没有则为空串
 */
public class ChannelCodeUtils {

    public static String getChannelCode(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        return channel == null ? "" : channel;
    }
}
