/*
 * Carries one item of a chapter's content list, and type decides which of the other fields matter.
 * The chapter page keeps its own selection in change. All members are plain fields with get/set
 * pairs: unset strings read null and unset numbers read 0.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * One item of a chapter (chapter/chapterDetail_3): type 1 video, 2 follow-read test, 3 exercises, 4 literacy.
 */
public class ChapterDataListBean {
    /**
     * An item without a type reads 0, which matches none of the four listed kinds, so a switch
     * over type needs a default branch.
     */
    private int type;
    private int videoId;
    private String videoUrl;
    /**
     * enVideoUrl is a second video address kept apart from videoUrl. Nothing here chooses between
     * them, so the player decides which one to load.
     */
    private String enVideoUrl;
    private String coverImg;
    private String videoName;
    private String description;
    private int isCollect;
    /**
     * playProgress and videoLength are ints stored as sent. If they are divided for a progress
     * bar, int division truncates: 30 / 120 gives 0. One side therefore needs a cast, and a
     * videoLength of 0 throws ArithmeticException.
     */
    private int playProgress;
    private int videoLength;
    private String test;
    private String typeName;
    private String icon;
    private int isFinshed;
    /**
     * score and video_score are separate ints with no link between them, and experience is
     * likewise unrelated to the DataBean field of the same name.
     */
    private int score;
    private int experience;
    private int video_score;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getEnVideoUrl() {
        return enVideoUrl;
    }

    public void setEnVideoUrl(String enVideoUrl) {
        this.enVideoUrl = enVideoUrl;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getIsFinshed() {
        return isFinshed;
    }

    public void setIsFinshed(int isFinshed) {
        this.isFinshed = isFinshed;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getVideo_score() {
        return video_score;
    }

    public void setVideo_score(int video_score) {
        this.video_score = video_score;
    }

    /** The item chosen on the chapter page (not sent by the server). */
    private boolean change;

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
