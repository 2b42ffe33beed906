/*
 * Holds one int grade id behind a getter and setter; it reads 0 until set.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口算进度 (mentalArithmetic/userGrade progressBean)
 */
public class ProgressBean {
    private int gradeId;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }
}
