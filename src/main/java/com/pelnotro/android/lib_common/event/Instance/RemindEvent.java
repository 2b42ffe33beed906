/*
 * Bus event bundling refresh requests for replies, reminders, the community list, follow state,
 * goals, home, user data and virtual display. Each flag is independent and defaults to null, false
 * or 0. Setters return the event, so several flags can be set before one post.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class RemindEvent implements IEvent {
    /**
     * Both change fields are strings holding -1, 0 or 1 per their comments, and are null, not -1,
     * when unset.
     */
    private String changeReply;//-1不刷新0收到评论1刷新
    private String changeRemind;//-1不刷新0收到回复1刷新
    private boolean isNoChangePosition;//不刷新子评论位置
    private boolean updateCommunity;//专家专区列表
    private boolean updateFollow;//更新关注状态,进入没有关注情况
    private boolean updateGoals;
    /**
     * Plain int with no comment of its own; reads 0 when setUpdateHome is never called.
     */
    private int updateHome;

    //判断是否登录情况的若更新登录状态
    private boolean updateUserData;

    //专门用来通知个人恢复虚拟数据显示
    private boolean isShowVirtual;

    public int getUpdateHome() {
        return updateHome;
    }

    public RemindEvent setUpdateHome(int updateHome) {
        this.updateHome = updateHome;
        return this;
    }

    //错题之间切换,知识点之间切换更新教材视频, 默认false
    private boolean onlyChangePosition;

    public boolean isOnlyChangePosition() {
        return onlyChangePosition;
    }

    public RemindEvent setOnlyChangePosition(boolean onlyChangePosition) {
        this.onlyChangePosition = onlyChangePosition;
        return this;
    }

    public boolean isUpdateGoals() {
        return updateGoals;
    }

    public RemindEvent setUpdateGoals(boolean updateGoals) {
        this.updateGoals = updateGoals;
        return this;
    }

    public boolean isShowVirtual() {
        return isShowVirtual;
    }

    public RemindEvent setShowVirtual(boolean showVirtual) {
        isShowVirtual = showVirtual;
        return this;
    }

    public boolean isUpdateUserData() {
        return updateUserData;
    }

    public RemindEvent setUpdateUserData(boolean updateUserData) {
        this.updateUserData = updateUserData;
        return this;
    }

    /**
     * isUpdateCommunity and getUpdateCommunity below both read this same field, so either getter
     * gives the same value.
     */
    public boolean isUpdateCommunity() {
        return updateCommunity;
    }

    public boolean isUpdateFollow() {
        return updateFollow;
    }

    public RemindEvent setUpdateFollow(boolean updateFollow) {
        this.updateFollow = updateFollow;
        return this;
    }

    public boolean getUpdateCommunity() {
        return updateCommunity;
    }

    public RemindEvent setUpdateCommunity(boolean updateCommunity) {
        this.updateCommunity = updateCommunity;
        return this;
    }

    public String getChangeReply() {
        return changeReply;
    }

    public RemindEvent setChangeReply(String changeReply) {
        this.changeReply = changeReply;
        return this;
    }

    public String getChangeRemind() {
        return changeRemind;
    }

    public RemindEvent setChangeRemind(String changeRemind) {
        this.changeRemind = changeRemind;
        return this;
    }

    public boolean isNoChangePosition() {
        return isNoChangePosition;
    }

    public RemindEvent setNoChangePosition(boolean noChangePosition) {
        isNoChangePosition = noChangePosition;
        return this;
    }
}
