/*
 * Describes one image, or a video with its cover, plus an int mark. The two-argument constructor
 * fills imgUrl and mark and leaves videoUrl null and showSuccess false. Because setVideoUrl
 * returns this, new ImgListBean(url, 2).setVideoUrl(v) builds a video entry in one expression.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;

/**
 * 作业中的一张图片（或视频封面与视频地址）及其序号 mark（1-9）
 */
public class ImgListBean implements Serializable {

    private String imgUrl;
    private int mark;
    private String videoUrl;
    /**
     * The field is not transient, so Java serialization carries this flag along with the image.
     */
    private boolean showSuccess;

    public ImgListBean() {
    }

    public ImgListBean(String imgUrl, int mark) {
        this.imgUrl = imgUrl;
        this.mark = mark;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ImgListBean setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public boolean isShowSuccess() {
        return showSuccess;
    }

    public void setShowSuccess(boolean showSuccess) {
        this.showSuccess = showSuccess;
    }
}
