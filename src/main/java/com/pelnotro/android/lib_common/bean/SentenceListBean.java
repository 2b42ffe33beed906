/*
 * Holds one sentence's text, the word results that belong to it and its sort value.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * 句子 sentenceList
 */
public class SentenceListBean {

    private String content;
    /**
     * The word results of this sentence; this stays null until it is set, so callers check it
     * before iterating.
     */
    private List<WordsBean> words;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WordsBean> getWords() {
        return words;
    }

    public void setWords(List<WordsBean> words) {
        this.words = words;
    }

    /**
     * An int, so a sentence without a sort value reads 0.
     */
    private int sort;

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
