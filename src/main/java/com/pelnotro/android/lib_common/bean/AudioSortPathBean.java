/*
 * Holds one audio segment record: its position, audio and video paths with their type strings,
 * start and end time strings, a role type, a suggested score, a float length and a solo audio
 * path. Instances sort by position through compareTo, so Collections.sort can put a list of them
 * into segment order. Fields are filled either by the all-argument constructor or by the
 * no-argument constructor followed by setters. Nothing here validates the values or links one
 * field to another.
 */
package com.pelnotro.android.lib_common.bean;

import androidx.annotation.NonNull;

public class AudioSortPathBean implements Comparable<AudioSortPathBean>{
    /**
     * Boxed Long, so it stays null until set, unlike the int fields, which default to 0.
     */
    private Long _id;
    private int position;
    private String audioPath;
    private String filePathType;
    private String videoPath;
    private String videoPathType;
    private String startTime;
    private String endTime;
    private String startTimes;
    private int roleType;
    private int suggestScore;
    private float length;
    private String soloAudioPath;

    /**
     * Leaves every String and the Long id null and every number at 0, so callers must set each
     * value they later read.
     */
    public AudioSortPathBean() {

    }

    /**
     * Orders ascending by position. For example, position 2 against 5 gives 2 - 5 = -3, so the
     * first bean comes first. Equal positions give 0, and a stable sort such as Collections.sort
     * keeps their existing order.
     */
    @Override
    public int compareTo(@NonNull AudioSortPathBean o) {
        return this.position - o.position;
    }

    /**
     * Arguments are assigned in field order, and most of them are Strings, so swapping two of them
     * (say startTime and endTime) still compiles and silently stores the wrong value.
     */
    public AudioSortPathBean(Long _id, int position, String audioPath,
                             String filePathType, String videoPath, String videoPathType, String startTime,
                             String endTime, String startTimes, int roleType, int suggestScore,
                             float length, String soloAudioPath) {
        this._id = _id;
        this.position = position;
        this.audioPath = audioPath;
        this.filePathType = filePathType;
        this.videoPath = videoPath;
        this.videoPathType = videoPathType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimes = startTimes;
        this.roleType = roleType;
        this.suggestScore = suggestScore;
        this.length = length;
        this.soloAudioPath = soloAudioPath;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public String getFilePathType() {
        return this.filePathType;
    }

    public void setFilePathType(String filePathType) {
        this.filePathType = filePathType;
    }

    public String getVideoPath() {
        return this.videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPathType() {
        return this.videoPathType;
    }

    public void setVideoPathType(String videoPathType) {
        this.videoPathType = videoPathType;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTimes() {
        return this.startTimes;
    }

    public void setStartTimes(String startTimes) {
        this.startTimes = startTimes;
    }

    public int getRoleType() {
        return this.roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public int getSuggestScore() {
        return this.suggestScore;
    }

    public void setSuggestScore(int suggestScore) {
        this.suggestScore = suggestScore;
    }

    public float getLength() {
        return this.length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public String getSoloAudioPath() {
        return this.soloAudioPath;
    }

    public void setSoloAudioPath(String soloAudioPath) {
        this.soloAudioPath = soloAudioPath;
    }


}
