package com.pelnotro.android.lib_common.base;

import com.pelnotro.android.lib_common.http.HttpManager;

/**
 * Releasable base whose release cancels requests through a static HttpManager call that does not
 * refer to this object.
 */
public class BaseReleasable implements Releasable {
    protected boolean isReleased = false;
    protected io.reactivex.a.b disposables = new io.reactivex.a.b();

    @Override
    public void release() {


        HttpManager.cancelAll();
        isReleased = true;
        disposables.a();
    }
}
