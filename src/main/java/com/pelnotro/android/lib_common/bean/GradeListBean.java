package com.pelnotro.android.lib_common.bean;

/**
 * 年级 gradeList
 */
public class GradeListBean {

    private int id;
    private String gradeName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public GradeListBean() {
    }

    /**
     * A grade by name and id, as module_mine's school-roll screen lists them.
     */
    public GradeListBean(String gradeName, int id) {
        this.gradeName = gradeName;
        this.id = id;
    }
}
