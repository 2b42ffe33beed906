/*
 * Holds one answered question: an int id, the stem, the expected answer, the user's answer and an
 * int rightWrong. Both answers are strings, and rightWrong is stored as given; the class never
 * compares answer with userAnswer to derive it. Each getter returns what its setter last stored.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口算答题记录 (mentalArithmetic/getQuestionRecord questionRecordList[], handed to the report page)
 */
public class QuestionRecordListBean {
    private int id;
    private String stem;
    private String answer;
    private String userAnswer;
    private int rightWrong;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getRightWrong() {
        return rightWrong;
    }

    public void setRightWrong(int rightWrong) {
        this.rightWrong = rightWrong;
    }
}
