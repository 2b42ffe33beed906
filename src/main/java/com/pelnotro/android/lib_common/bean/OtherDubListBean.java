/*
 * Holds a dub id, a cover address, a video name and thumbNo. It shares userDubId, coverImg and
 * thumbNo with MasterDubListBean but is not related to it by type, so code written for one does
 * not accept the other.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * Another dub of the same user (dub/userDubDetail).
 */
public class OtherDubListBean {

    private int userDubId;
    private String coverImg;
    private String videoName;
    private int thumbNo;

    public int getUserDubId() {
        return userDubId;
    }

    public void setUserDubId(int userDubId) {
        this.userDubId = userDubId;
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

    public int getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(int thumbNo) {
        this.thumbNo = thumbNo;
    }
}
