/*
 * Holds one banner of the study home page's top carousel: its image, its title, and what a tap on
 * it does. The type decides how link is used, and two int fields carry the login and grade
 * requirements.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 学习首页顶部轮播图 topBannerList 的一条
 */
public class TopBannerListBean {
    private String imgUrl;
    private int type;//3 路由跳转，4 网页
    private String link;
    private String title;
    /**
     * An int flag, not a boolean, so callers compare it with a number; a missing value reads 0.
     */
    private int needLogin;
    /**
     * Also an int flag; like needLogin it reads 0 when absent.
     */
    private int needGradeId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public int getNeedGradeId() {
        return needGradeId;
    }

    public void setNeedGradeId(int needGradeId) {
        this.needGradeId = needGradeId;
    }
}
