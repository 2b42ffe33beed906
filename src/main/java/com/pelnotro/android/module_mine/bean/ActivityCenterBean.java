package com.pelnotro.android.module_mine.bean;

/**
 * The video that the activity centre's page asks the app to play (JSON from the page's script).
 */
public class ActivityCenterBean {
    private int id;
    private String videoUrl;
    private String coverUrl;
    private String videoName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }
}
