/*
 * Holds storage figures as four ints: used space, total space, a spaceVip value and its end time.
 * No values are derived or checked.
 */
package com.pelnotro.android.lib_common.bean;

public class SpaceBean {
    /**
     * No method computes free space or checks usedSpace against totalSpace, so callers do any such
     * arithmetic themselves.
     */
    private int usedSpace;
    private int spaceVipEndTime;
    private int totalSpace;
    private int spaceVip;

    public int getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(int usedSpace) {
        this.usedSpace = usedSpace;
    }

    public int getSpaceVipEndTime() {
        return spaceVipEndTime;
    }

    public void setSpaceVipEndTime(int spaceVipEndTime) {
        this.spaceVipEndTime = spaceVipEndTime;
    }

    public int getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(int totalSpace) {
        this.totalSpace = totalSpace;
    }

    public int getSpaceVip() {
        return spaceVip;
    }

    public void setSpaceVip(int spaceVip) {
        this.spaceVip = spaceVip;
    }
}
