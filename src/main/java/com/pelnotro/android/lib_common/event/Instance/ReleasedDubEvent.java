/*
 * Bus event reporting whether publishing a dub succeeded; the int defaults to 0, so an unset event
 * reads as failure.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class ReleasedDubEvent implements IEvent {
    //0发布失败, 1发布成功。
    private int releaseSuccess;

    public int getReleaseSuccess() {
        return releaseSuccess;
    }

    public ReleasedDubEvent setReleaseSuccess(int releaseSuccess) {
        this.releaseSuccess = releaseSuccess;
        return this;
    }
}
