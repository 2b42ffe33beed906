package com.pelnotro.android.module_mine.bean;

/**
 * One collected video to delete (user/delCollectVideo: delVideo [{type, videoId}]).
 */
public class DelVideo {
    private String type;
    private String videoId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
