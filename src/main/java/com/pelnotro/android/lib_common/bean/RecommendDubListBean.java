/*
 * Holds one recommended dub as plain fields, each with a getter and a setter. Nothing is checked
 * or computed, so an absent number reads 0 and an absent string reads null.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 搜索无结果时的推荐配音（dub/dubList_127 的 recommendDubList）
 */
public class RecommendDubListBean {

    private int videoId;
    private String coverImg;
    private String videoName;
    private int videoLength;
    /**
     * Held as a primitive int, so a missing value cannot be told apart from a real 0.
     */
    private int userDubNo;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getUserDubNo() {
        return userDubNo;
    }

    public void setUserDubNo(int userDubNo) {
        this.userDubNo = userDubNo;
    }
}
