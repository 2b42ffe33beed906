/*
 * Holds the details shown for one dub video as plain fields, each read and written through its own
 * getter and setter with no validation or derived values. Strings default to null and ints to 0
 * when a response omits them.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * A dub video's details (dub/dubDetail).
 */
public class DubDetailBean {

    private String videoName;
    private String description;
    private String videoUrl;
    private String coverImg;
    private int playNo;
    private int courseId;
    /**
     * A String used as given, not checked as a URL; null when absent.
     */
    private String share_url;
    /**
     * An int count that stays 0 when absent, so zero cannot be told apart from missing.
     */
    private int userDubNo;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public int getPlayNo() {
        return playNo;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getUserDubNo() {
        return userDubNo;
    }

    public void setUserDubNo(int userDubNo) {
        this.userDubNo = userDubNo;
    }
}
