package com.meituan.android.walle;

import android.content.Context;

/**
 * Replacement for Walle's channel reader. A build here is not signed with a channel block, so
 * there is no channel to read: the answer is null, which the app treats as its base channel.
 */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
