package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

/**
 * Posted when the user's status (class, parents, certification, learning rights) may have changed.
 */
public class UserStatusEvent implements IEvent {
    // 1: the mine tab should query the status again
    private int isUpdate;
    // 1: the home tab should refresh
    private int homeUpdateStatus;

    public int getIsUpdate() {
        return isUpdate;
    }

    public UserStatusEvent setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
        return this;
    }

    public int getHomeUpdateStatus() {
        return homeUpdateStatus;
    }

    public UserStatusEvent setHomeUpdateStatus(int homeUpdateStatus) {
        this.homeUpdateStatus = homeUpdateStatus;
        return this;
    }
}
