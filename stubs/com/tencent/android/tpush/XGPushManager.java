package com.tencent.android.tpush;

import android.content.Context;

/**
 * Plain stand-in for the Tencent push SDK (TPNS): there is no push service here, so binding an
 * account does nothing.
 */
public class XGPushManager {
    public enum AccountType {
        UNKNOWN(0);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static void clearAccounts(Context context) {
    }

    public static void clearAndAppendAccount(Context context, String account, int accountType) {
    }

    /**
     * No push service here: the device is taken as registered (token "") and the answer comes on the main thread.
     */
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess("", 0));
    }

    public static void unregisterPush(Context context, final XGIOperateCallback callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess("", 0));
    }
}
