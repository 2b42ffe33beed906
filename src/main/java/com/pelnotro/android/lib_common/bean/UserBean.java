package com.pelnotro.android.lib_common.bean;

/**
 * 登录用户信息（本地数据库中的一行）
 */
public class UserBean {
    private Long id;
    private String token;
    private String gradeId;
    private int graduation;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getGraduation() {
        return graduation;
    }

    public void setGraduation(int graduation) {
        this.graduation = graduation;
    }

    private String chapterGradeId;
    private String headImg;
    private String mobile;
    private String nickname;
    private String realName;

    public String getChapterGradeId() {
        return chapterGradeId;
    }

    public void setChapterGradeId(String chapterGradeId) {
        this.chapterGradeId = chapterGradeId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
