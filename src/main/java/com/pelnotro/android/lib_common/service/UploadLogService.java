/*
 * Reads the "path" extra of each Intent as a log file name and logs it, then passes a non-empty
 * name to uploadFile. An empty or missing name makes the service stop itself. As an IntentService,
 * it handles Intents on its worker thread.
 */
package com.pelnotro.android.lib_common.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pelnotro.android.lib_common.utils.LogUtils;

public class UploadLogService extends IntentService {

    public UploadLogService(String name) {
        super(name);
    }

    public UploadLogService() {
        super("UploadLogService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        String fileName = intent.getStringExtra("path");
        LogUtils.debug("fileName path= " + fileName);
        if (TextUtils.isEmpty(fileName)) {
            stopSelf();
        } else {
            uploadFile(fileName);
        }
    }

    private void uploadFile(String fileName) {

    }
}
