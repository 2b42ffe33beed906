/*
 * A started service that only reports app state. onCreate shows a toast and logs, onStartCommand
 * scans the running processes and logs when one has the hard-coded process name, and onTaskRemoved
 * logs when the app's task is removed.
 */
package com.pelnotro.android.lib_common.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.utils.LogUtils;

import java.util.List;

public class CheckExitService extends Service {

    private static final String TAG = "CheckExitService";
    private String appProcessName = "com.pelnotro.android";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so bindService clients get no binder.
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);

        LogUtils.error(TAG, "App要退出了");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ActivityManager ac = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = ac.getRunningAppProcesses();
        for (int i = 0; i < list.size(); i++) {
            String myName = list.get(i).processName;
            if (appProcessName.equals(myName)) {
                LogUtils.error(TAG, "App还在运行中");
            }
        }
        // Not sticky, so the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Toast.makeText(this, "App检测服务开启了", Toast.LENGTH_SHORT).show();
        LogUtils.error(TAG, "App检测服务开启了");
    }
}
