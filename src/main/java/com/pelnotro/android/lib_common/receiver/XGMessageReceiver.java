/*
 * Registers a push receiver that keeps XGPushReceiver's behavior unchanged.
 */
package com.pelnotro.android.lib_common.receiver;

import com.tencent.android.tpush.XGPushReceiver;

public class XGMessageReceiver extends XGPushReceiver {
}
