/*
 * Bus event with four independent int flags about eye-protection timing and unread feedback or
 * family messages; receivers act on each flag separately, and each setter returns the event for
 * chaining.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class MessageEvent implements IEvent {
    private int restartEyeModelTime;//用来重新进入护眼计时的;0默认值,不用重新进入护眼计时,1表示需要重新进入护眼计时模式
    private int updateEyeModelTime;//用来更新护眼时间,0默认值,不用更新,1表示需要更新护眼模式时间,影响冥想界面的现实时间
    private int isUnReadMsg = -1;//是否有关于学习反馈的消息未读;1表示有,0表示无,-1表示不操作
    /**
     * Defaults to 0, unlike isUnReadMsg, which starts at -1 so that an event built without setting
     * it leaves the unread-feedback state untouched.
     */
    private int isUnReadFamilyMsg;

    public int getRestartEyeModelTime() {
        return restartEyeModelTime;
    }

    public MessageEvent setRestartEyeModelTime(int restartEyeModelTime) {
        this.restartEyeModelTime = restartEyeModelTime;
        return this;
    }

    public int getUpdateEyeModelTime() {
        return updateEyeModelTime;
    }

    public MessageEvent setUpdateEyeModelTime(int updateEyeModelTime) {
        this.updateEyeModelTime = updateEyeModelTime;
        return this;
    }

    public int getIsUnReadMsg() {
        return isUnReadMsg;
    }

    public MessageEvent setIsUnReadMsg(int isUnReadMsg) {
        this.isUnReadMsg = isUnReadMsg;
        return this;
    }

    public int getIsUnReadFamilyMsg() {
        return isUnReadFamilyMsg;
    }

    public MessageEvent setIsUnReadFamilyMsg(int isUnReadFamilyMsg) {
        this.isUnReadFamilyMsg = isUnReadFamilyMsg;
        return this;
    }
}
