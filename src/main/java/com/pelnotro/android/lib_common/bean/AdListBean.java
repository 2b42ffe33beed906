/*
 * Describes one home-page ad by its image, link, title and a few int settings, as plain get/set
 * pairs with no checking of type or link.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 首页轮播/广告项（home/getHome 的 adMap.adList）：type 4 网页，3 应用内链接
 */
public class AdListBean {

    private String imgUrl;
    private String link;
    /**
     * needLogin and needGradeId are ints stored as sent, and an item that omits them reads 0 for
     * each.
     */
    private int needLogin;
    private int needGradeId;
    /**
     * An item with no type reads 0, which matches neither of the listed kinds.
     */
    private int type;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
