/*
 * Holds the grade-up or graduation prompt as plain fields.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 升年级/毕业提示：标题、副标题、升入的年级 id，graduation 为 1 表示已毕业
 */
public class UpGradeMapBean {
    private String title;
    private String subTitle;
    /**
     * A string, though it names a grade id, so a numeric use needs parsing.
     */
    private String upGradeId;
    /**
     * An int, so an absent value reads 0 and is treated like not graduated when compared with 1.
     */
    private int graduation;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUpGradeId() {
        return upGradeId;
    }

    public void setUpGradeId(String upGradeId) {
        this.upGradeId = upGradeId;
    }

    public int getGraduation() {
        return graduation;
    }

    public void setGraduation(int graduation) {
        this.graduation = graduation;
    }
}
