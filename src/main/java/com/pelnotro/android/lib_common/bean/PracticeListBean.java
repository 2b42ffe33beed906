package com.pelnotro.android.lib_common.bean;

/**
 * 口语练习记录 practiceList
 */
public class PracticeListBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
