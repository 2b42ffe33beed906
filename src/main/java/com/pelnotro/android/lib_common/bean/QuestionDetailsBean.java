/*
 * Holds one answered question as three strings: the question id, rightWrong and the user's answer.
 * QuestionRecordListBean keeps its rightWrong as an int, so moving values between the two classes
 * needs a conversion, and this class does none.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口算答题 (mentalArithmetic/mouthQuestionRecord questionDetails[])
 */
public class QuestionDetailsBean {
    private String calculationQuestionId;
    private String rightWrong;
    private String userAnswer;

    public String getCalculationQuestionId() {
        return calculationQuestionId;
    }

    public void setCalculationQuestionId(String calculationQuestionId) {
        this.calculationQuestionId = calculationQuestionId;
    }

    public String getRightWrong() {
        return rightWrong;
    }

    public void setRightWrong(String rightWrong) {
        this.rightWrong = rightWrong;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
