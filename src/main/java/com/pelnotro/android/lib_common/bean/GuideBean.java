/*
 * Wraps one image resource id, fixed at construction because the field is final and has no setter.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 引导页的一页：图片资源 id
 */
public class GuideBean {
    private final int imgId;

    public GuideBean(int imgId) {
        this.imgId = imgId;
    }

    public int getImgId() {
        return imgId;
    }
}
