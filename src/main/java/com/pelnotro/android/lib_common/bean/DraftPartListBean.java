/*
 * Holds one part's score as an int and its accuracy, fluency and completeness as Strings. Every
 * setter returns the bean, so values can be set in one chain such as new
 * DraftPartListBean().setScore(80).setFluency(...). It implements Serializable, and its fields are
 * ints and Strings, which are serializable too.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;

public class DraftPartListBean implements Serializable {

    private int score;
    private String accuracy;
    private String fluency;
    private String complete;

    public int getScore() {
        return score;
    }

    public DraftPartListBean setScore(int score) {
        this.score = score;
        return this;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public DraftPartListBean setAccuracy(String accuracy) {
        this.accuracy = accuracy;
        return this;
    }

    public String getFluency() {
        return fluency;
    }

    public DraftPartListBean setFluency(String fluency) {
        this.fluency = fluency;
        return this;
    }

    public String getComplete() {
        return complete;
    }

    public DraftPartListBean setComplete(String complete) {
        this.complete = complete;
        return this;
    }

}
