/*
 * Holds one classmate's submitted work: a long user id, a name, an avatar address, the text
 * content, a creation time as an unparsed string and up to three image addresses. It implements
 * Serializable and has only primitive and String fields, so the whole object passes through Java
 * serialization as is.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;

/**
 * 班级同学已提交的作业
 */
public class IsCompleteBean implements Serializable {

    private long userId;
    private String username;
    private String headImg;
    private String content;
    private String createTime;
    /**
     * Images sit in three fixed slots rather than a list, so at most three fit, and any slot may
     * be null when fewer were sent.
     */
    private String img1;
    private String img2;
    private String img3;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }
}
