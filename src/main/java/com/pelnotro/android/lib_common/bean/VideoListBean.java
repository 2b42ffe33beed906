/*
 * Holds one collected item, a video or a dub, with its ids, media, name, play progress and a
 * checked mark. Fields are plain, with a getter and setter each.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * A collected video or dub (user/myVideoCollection, user/myCollection). type 2 is a dub.
 */
public class VideoListBean {
    /**
     * Callers tell dubs from videos by this; 2 marks a dub, and a missing value reads 0.
     */
    private int type;
    private int videoId;
    private String videoUrl;
    /**
     * An int chapter id; a missing value reads 0.
     */
    private int chapterId;
    private String coverImg;
    private String videoName;
    /**
     * A string here, while WikiVideoListBean keeps its play progress as an int, so the two cannot
     * be copied across without parsing.
     */
    private String playProgress;
    /**
     * A boolean mark set through setChecked beside the other fields; it starts false.
     */
    private boolean checked;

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

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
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

    public String getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(String playProgress) {
        this.playProgress = playProgress;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
