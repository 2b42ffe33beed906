/*
 * Holds one knowledge video. Several values have two accessor pairs, one snake-style and one
 * camel-style: id and videoId, cover_img and coverImg, iCollect and isCollect, play_progress and
 * playProgress. Each pair reads and writes the same single field, so whichever setter runs last
 * decides the value.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 知识视频项（home/getHome、home/wikiVideoList 的 wikiVideoList）；同一字段的两种写法读写同一个值
 */
public class WikiVideoListBean {

    private int videoId;
    private String video_url;
    private String cover_img;
    private String video_name;
    private String description;
    private String share_url;
    private int isCollect;
    private int isThumb;
    private int thumbNo;
    private int play_no;
    private int play_progress;
    private int video_length;
    private int experience;
    private int video_score;

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    /**
     * An alias of getVideoId; after setVideoId(5), getId() also returns 5.
     */
    public int getId() {
        return videoId;
    }

    /**
     * Writes videoId, so it overwrites a value set earlier by setVideoId.
     */
    public void setId(int videoId) {
        this.videoId = videoId;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    /**
     * Reads cover_img, the same field as getCover_img.
     */
    public String getCoverImg() {
        return cover_img;
    }

    /**
     * Writes cover_img; setCover_img("a") then setCoverImg("b") leaves "b".
     */
    public void setCoverImg(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * The spelling iCollect differs from isCollect but shares its field.
     */
    public int getiCollect() {
        return isCollect;
    }

    public void setiCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public int getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(int thumbNo) {
        this.thumbNo = thumbNo;
    }

    public int getPlay_no() {
        return play_no;
    }

    public void setPlay_no(int play_no) {
        this.play_no = play_no;
    }

    public int getPlay_progress() {
        return play_progress;
    }

    public void setPlay_progress(int play_progress) {
        this.play_progress = play_progress;
    }

    /**
     * Reads play_progress, the same int as getPlay_progress.
     */
    public int getPlayProgress() {
        return play_progress;
    }

    /**
     * Writes play_progress, overwriting any value set through setPlay_progress.
     */
    public void setPlayProgress(int play_progress) {
        this.play_progress = play_progress;
    }

    public int getVideo_length() {
        return video_length;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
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
}
