package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * 口语练习记录 practiceList
 */
public class PracticeListBean {

    private String content;
    private List<WordsListBean> wordsList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WordsListBean> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<WordsListBean> wordsList) {
        this.wordsList = wordsList;
    }
}
