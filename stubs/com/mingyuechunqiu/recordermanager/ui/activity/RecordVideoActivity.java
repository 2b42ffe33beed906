// Stand-in for RecorderManager's video recording screen (com.mingyuechunqiu.recordermanager), which is not
// served and needs a camera: a plain Activity that finishes at once with RESULT_CANCELED (nothing recorded).
package com.mingyuechunqiu.recordermanager.ui.activity;

import android.app.Activity;
import android.os.Bundle;

public class RecordVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
