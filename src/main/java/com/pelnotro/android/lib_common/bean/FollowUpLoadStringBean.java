/*
 * Holds one follow-up reading result at a given position: wrong and right strings, a JSON string,
 * a suggested score and three pronunciation measures as doubles. compareTo orders beans by
 * position, so Collections.sort puts a list of results in position order. The String fields start
 * as empty strings, and the no-argument constructor keeps them that way. The full constructor
 * overwrites them with whatever it is passed, null included.
 */
package com.pelnotro.android.lib_common.bean;

public class FollowUpLoadStringBean implements Comparable<FollowUpLoadStringBean> {
    /**
     * Boxed Long, so it is null until set.
     */
    private Long _id;
    private String wrongString = "";
    private String rightString = "";
    private int position;
    private String jsonString = "";
    private int suggestedScore;
    //发音准确度
    private double pronAccuracy;
    //发音完整度
    private double pronCompletion;
    //发音流畅度
    private double pronFluency;

    public FollowUpLoadStringBean() {
    }

    /**
     * Arguments map to fields in declaration order, and the three doubles are adjacent (accuracy,
     * completion, fluency). Passing them as accuracy, fluency, completion would store fluency as
     * completion without any compile error.
     */
    public FollowUpLoadStringBean(Long _id, String wrongString, String rightString,
                                  int position, String jsonString, int suggestedScore, double pronAccuracy,
                                  double pronCompletion, double pronFluency) {
        this._id = _id;
        this.wrongString = wrongString;
        this.rightString = rightString;
        this.position = position;
        this.jsonString = jsonString;
        this.suggestedScore = suggestedScore;
        this.pronAccuracy = pronAccuracy;
        this.pronCompletion = pronCompletion;
        this.pronFluency = pronFluency;
    }

    /**
     * Orders ascending by position. For example, 4 against 1 gives 3, so the bean at 1 sorts
     * first, and equal positions compare as 0.
     */
    @Override
    public int compareTo(FollowUpLoadStringBean followUpLoadStringBean) {
        return this.position - followUpLoadStringBean.position;
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getWrongString() {
        return this.wrongString;
    }

    public void setWrongString(String wrongString) {
        this.wrongString = wrongString;
    }

    public String getRightString() {
        return this.rightString;
    }

    public void setRightString(String rightString) {
        this.rightString = rightString;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getJsonString() {
        return this.jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }

    public int getSuggestedScore() {
        return this.suggestedScore;
    }

    public void setSuggestedScore(int suggestedScore) {
        this.suggestedScore = suggestedScore;
    }

    public double getPronAccuracy() {
        return this.pronAccuracy;
    }

    public void setPronAccuracy(double pronAccuracy) {
        this.pronAccuracy = pronAccuracy;
    }

    public double getPronCompletion() {
        return this.pronCompletion;
    }

    public void setPronCompletion(double pronCompletion) {
        this.pronCompletion = pronCompletion;
    }

    public double getPronFluency() {
        return this.pronFluency;
    }

    public void setPronFluency(double pronFluency) {
        this.pronFluency = pronFluency;
    }
}
