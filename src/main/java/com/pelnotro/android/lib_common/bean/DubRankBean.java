/*
 * Holds one entry of a dub ranking: its row number, the user dub id, a score, cover and head image
 * URLs, a nickname, thumb and play counts, and a type code. Values pass straight through the
 * getters and setters with no checks.
 */
package com.pelnotro.android.lib_common.bean;

public class DubRankBean {

    /**
     * The row number is a double, so a caller that shows it as a rank needs to convert it, for
     * example 3.0 to 3.
     */
    private double rowno;
    private int userDubId;
    /**
     * Starts at -1 so that an entry with no score differs from one scored 0.
     */
    private int score = -1;
    private String coverImg;
    private String headImg;
    private String nickname;
    private int thumbNo;
    private int playNo;
    private int type;

    public double getRowno() {
        return rowno;
    }

    public void setRowno(double rowno) {
        this.rowno = rowno;
    }

    public int getUserDubId() {
        return userDubId;
    }

    public void setUserDubId(int userDubId) {
        this.userDubId = userDubId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(int thumbNo) {
        this.thumbNo = thumbNo;
    }

    public int getPlayNo() {
        return playNo;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
