/*
 * Base Releasable whose release cancels all HTTP requests, marks itself released and disposes
 * every subscription added to disposables.
 */
package com.pelnotro.android.lib_common.base;

import com.pelnotro.android.lib_common.http.HttpManager;

public class BaseReleasable implements Releasable {
    protected boolean isReleased = false;
    protected io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    @Override
    public void release() {


        HttpManager.cancelAll();
        isReleased = true;
        // clear, unlike dispose, leaves the container usable for later additions.
        disposables.clear();
    }
}
