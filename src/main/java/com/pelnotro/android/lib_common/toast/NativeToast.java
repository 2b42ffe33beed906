/*
 * Delays the platform toast by DELAY_MS, and each show() call restarts that delay, so only the
 * text set last before it elapses is shown. cancel() also drops a pending show.
 */
package com.pelnotro.android.lib_common.toast;

import android.app.Application;

/**
 * 系统原始 Toast 实现
 *
 */
final class NativeToast extends BaseToast {

    NativeToast(Application application) {
        super(application);
    }

    @Override
    public void show() {
        getHandler().removeCallbacks(this);
        getHandler().postDelayed(this, DELAY_MS);
    }

    @Override
    public void run() {
        getTextView().setText(getText());

        super.show();
    }

    @Override
    public void cancel() {
        getHandler().removeCallbacks(this);
        super.cancel();
    }
}
