/*
 * Carries a single int word id through a getter and setter; until the setter runs, it reads 0.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 跟读进度所在单词 (english/practiceProgress englishFollow)
 */
public class EnglishFollowBean {
    private int englishWordId;

    public int getEnglishWordId() {
        return englishWordId;
    }

    public void setEnglishWordId(int englishWordId) {
        this.englishWordId = englishWordId;
    }
}
