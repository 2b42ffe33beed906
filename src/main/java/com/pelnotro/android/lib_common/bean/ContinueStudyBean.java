/*
 * Records where the user left off, as a grade, a unit, a kind of item and a word id, all plain
 * ints that read 0 when the response omits them.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 继续学习 (english/queryGradeNew continueStudy)
 */
public class ContinueStudyBean {
    /**
     * gradeId is an int here but a String in DataBean, so matching the two needs a parse.
     */
    private int gradeId;
    private int unitId;
    private int type;
    private int englishWordId;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnglishWordId() {
        return englishWordId;
    }

    public void setEnglishWordId(int englishWordId) {
        this.englishWordId = englishWordId;
    }
}
