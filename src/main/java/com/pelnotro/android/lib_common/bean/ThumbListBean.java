/*
 * Holds one entry of a thumbs-up list as plain per-instance fields, each with a getter and setter.
 * There is no logic between the members and nothing checks a value.
 */
package com.pelnotro.android.lib_common.bean;

public class ThumbListBean {
    private String headImg;//头像
    /**
     * Starts as an empty string, so getNickname returns "" rather than null until a setter passes
     * null. headImg has no such default and reads null until set.
     */
    private String nickname = ""; //用户昵称；
    private int thumbNo; //点赞编号
    private int userId; //用户id；
    /**
     * rowno, isThumb and userDubId have no checks, and ints default to 0. An unset value therefore
     * reads the same as an explicit 0.
     */
    private int rowno;
    private int isThumb;
    private int userDubId;

    public int getRowno() {
        return rowno;
    }

    public void setRowno(int rowno) {
        this.rowno = rowno;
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

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public int getUserDubId() {
        return userDubId;
    }

    public void setUserDubId(int userDubId) {
        this.userDubId = userDubId;
    }
}
