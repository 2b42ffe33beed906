/*
 * Stores one int word id with a matching getter and setter, and it defaults to 0 when nothing sets
 * it.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 看图选词进度所在单词 (english/practiceProgress englishPicture)
 */
public class EnglishPictureBean {
    private int englishWordId;

    public int getEnglishWordId() {
        return englishWordId;
    }

    public void setEnglishWordId(int englishWordId) {
        this.englishWordId = englishWordId;
    }
}
