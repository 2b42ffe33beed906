package com.pelnotro.android.lib_common.bean;

/**
 * 句子里的单词评测结果 words
 */
public class WordsBean {

    /** 在句子中的位置 */
    private int index;
    private String word;
    private double score;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
