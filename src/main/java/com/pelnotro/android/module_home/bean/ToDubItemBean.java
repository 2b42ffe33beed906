/*
 * Holds one segment of a dubbing task as a list entry: its start and end time strings, length,
 * completion and re-record flags, role id, progress values, a score and an audio file path. Items
 * are built through the constructor and then adjusted through setters, several of which return the
 * bean so calls can chain. All instances report the same item type to the multi-type list adapter.
 */
package com.pelnotro.android.module_home.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToDubItemBean implements MultiItemEntity {
    public String startTime;
    public String endTime;
    public float length;
    public boolean isComplete;
    public int dubVideoRoleId;
    /**
     * Starts at 0 and is not set by the constructor; progress, suggestSore and isReRecord likewise
     * keep their defaults (0, 0 and false) until their setters run.
     */
    public float timeCountLength = 0;
    public float progress;
    public int suggestSore;
    public boolean isReRecord;
    public String getSoloAudioPath;

    public ToDubItemBean(String startTime, String endTime, float length, boolean isComplete, int dubVideoRoleId, String getSoloAudioPath) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.length = length;
        this.isComplete = isComplete;
        this.dubVideoRoleId = dubVideoRoleId;
        this.getSoloAudioPath = getSoloAudioPath;
    }

    public String getGetSoloAudioPath() {
        return getSoloAudioPath;
    }

    public ToDubItemBean setGetSoloAudioPath(String getSoloAudioPath) {
        this.getSoloAudioPath = getSoloAudioPath;
        return this;
    }

    public boolean isReRecord() {
        return isReRecord;
    }

    public ToDubItemBean setReRecord(boolean reRecord) {
        isReRecord = reRecord;
        return this;
    }

    public int getSuggestSore() {
        return suggestSore;
    }

    public ToDubItemBean setSuggestSore(int suggestSore) {
        this.suggestSore = suggestSore;
        return this;
    }

    public float getTimeCountLength() {
        return timeCountLength;
    }

    public void setTimeCountLength(float timeCountLength) {
        this.timeCountLength = timeCountLength;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public int getDubVideoRoleId() {
        return dubVideoRoleId;
    }

    public void setDubVideoRoleId(int dubVideoRoleId) {
        this.dubVideoRoleId = dubVideoRoleId;
    }

    /**
     * Always 1, so every instance shares one view type in a multi-item adapter; a different layout
     * would need a different value here.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
