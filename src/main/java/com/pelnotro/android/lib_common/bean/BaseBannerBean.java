/*
 * Holds one banner entry as a page type and an image path, with plain get/set pairs and no checks;
 * an unset type reads as 0.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 轮播图项
 */
public class BaseBannerBean {

    /** 1 首页 2 学习页 */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** 图片地址 */
    private String imgPath;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
