// Stand-in for zxinglibrary's QR scanner screen (com.yzq.zxinglibrary), which is not served and needs a
// camera: a plain Activity that finishes at once with RESULT_CANCELED (nothing scanned).
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
