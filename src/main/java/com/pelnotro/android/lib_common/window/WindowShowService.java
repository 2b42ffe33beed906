/*
 * Shows the alert window while the service runs and reports the window manager's result as a
 * broadcast. Every start command calls show on the shared manager, and destruction dismisses it.
 */
package com.pelnotro.android.lib_common.window;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * @fileName WindowShowService
 * @fileDescription 告警窗service
 */
public class WindowShowService extends Service implements AlertWindowManager.ResultCallback {

    public static final String BROADCAST_ACTION = "window_broad_cast";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlertWindowManager.getInstance().show(this, this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AlertWindowManager.getInstance().dismiss();
    }

    @Override
    public void onResult(boolean isSuccess) {
        Intent intent = new Intent(BROADCAST_ACTION);
        // Receivers of this action read the outcome from the boolean extra named permission.
        intent.putExtra("permission", isSuccess);
        sendBroadcast(intent);
    }
}
