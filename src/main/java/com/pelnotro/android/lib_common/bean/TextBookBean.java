/*
 * Holds a textbook's grade name and cover image as two strings. Each reads null until set.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口算课本 (mentalArithmetic catalogue textBook)
 */
public class TextBookBean {
    private String gradeName;
    /**
     * The cover image value exactly as received; nothing here loads or checks it.
     */
    private String coverImg;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }
}
