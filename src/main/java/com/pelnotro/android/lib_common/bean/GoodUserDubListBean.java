/*
 * Holds one user dub entry for a list: the dub and user ids, the dub video name, a cover image
 * URL, play and thumb counts, a video length and a type code. Each value passes through a plain
 * getter and setter.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 用户配音bean
 */

public class GoodUserDubListBean {

    private int user_dub_id;
    private String dub_video_name;
    private String cover_img;
    private int play_no;
    /**
     * Stored as an int. Its unit is not fixed by this class, so callers must agree on it.
     */
    private int video_length;
    private int user_id;
    private int thumb_no;
    /**
     * Type code with no named constants here. Its value is also 0 when it is never set.
     */
    private int type;

    public int getUser_dub_id() {
        return user_dub_id;
    }

    public void setUser_dub_id(int user_dub_id) {
        this.user_dub_id = user_dub_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getPlay_no() {
        return play_no;
    }

    public void setPlay_no(int play_no) {
        this.play_no = play_no;
    }

    public int getVideo_length() {
        return video_length;
    }

    public void setVideo_length(int video_length) {
        this.video_length = video_length;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDub_video_name() {
        return dub_video_name;
    }

    public void setDub_video_name(String dub_video_name) {
        this.dub_video_name = dub_video_name;
    }

    public int getThumb_no() {
        return thumb_no;
    }

    public void setThumb_no(int thumb_no) {
        this.thumb_no = thumb_no;
    }
}
