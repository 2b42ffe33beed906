/*
 * Bus event reporting a follow-state change for a user, plus a flag for finishing and moving on;
 * status and user id can only be set together.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class FollowEvent implements IEvent {
    private String followUserId;
    /**
     * Stays -1 until setFollowData supplies another status, so receivers can tell no follow data
     * was given.
     */
    private int followStatus = -1;
    private int followFinishAndGoNext;

    public int getFollowFinishAndGoNext() {
        return followFinishAndGoNext;
    }

    public FollowEvent setFollowFinishAndGoNext(int followFinishAndGoNext) {
        this.followFinishAndGoNext = followFinishAndGoNext;
        return this;
    }

    public String getFollowUserId() {
        return followUserId;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public FollowEvent setFollowData(int followStatus, String followUserId) {
        this.followStatus = followStatus;
        this.followUserId = followUserId;
        return this;
    }
}
