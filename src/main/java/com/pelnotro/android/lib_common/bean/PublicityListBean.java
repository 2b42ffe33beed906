/*
 * Pairs a video address with its cover image address; neither is checked or required, so either
 * may be null until set.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 首页"了解我们"宣传视频（home/getHome 的 publicityList）
 */
public class PublicityListBean {

    private String video;
    private String cover;

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
