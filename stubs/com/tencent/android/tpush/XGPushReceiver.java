// Plain stand-in for the Tencent push SDK's (TPNS) message receiver, which can't be had here:
// there is no push service, so nothing is delivered to it.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class XGPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
