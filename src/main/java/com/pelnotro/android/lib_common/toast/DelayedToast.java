/*
 * Shows a toast in its own window through ToastWindowHelper after a short delay. Because show()
 * restarts the delay, rapid calls display only the last text, once.
 */
package com.pelnotro.android.lib_common.toast;

import android.app.Application;

final class DelayedToast extends BaseToast {

    private ToastWindowHelper helper;

    DelayedToast(Application application) {
        super(application);
        helper = new ToastWindowHelper(this, application);
    }

    @Override
    public void show() {
        getHandler().removeCallbacks(this);
        getHandler().postDelayed(this, DELAY_MS);
    }

    @Override
    public void run() {
        getTextView().setText(getText());
        helper.show();
    }

    @Override
    public void cancel() {
        getHandler().removeCallbacks(this);
        helper.hide();
    }
}
