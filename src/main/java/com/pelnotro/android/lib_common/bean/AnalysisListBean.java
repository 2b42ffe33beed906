/*
 * Holds one scored word of an analysis, namely its position, its text and a double score, as plain
 * get/set pairs.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 评测分析结果 analysis_list
 */
public class AnalysisListBean {

    /** 在句子中的位置 */
    private int index;
    private String word;
    /**
     * score is a double, so a value such as 72.5 keeps its fraction.
     */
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
