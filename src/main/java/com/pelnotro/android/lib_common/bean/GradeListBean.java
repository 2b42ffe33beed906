package com.pelnotro.android.lib_common.bean;

import java.util.List;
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

    private int gradeId;
    private String coverImg;
    private String textbookName;
    private int unfold;
    private int unitNum;
    private List<UntilDetailsListBean> untilDetailsList;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public void setTextbookName(String textbookName) {
        this.textbookName = textbookName;
    }

    public int getUnfold() {
        return unfold;
    }

    public void setUnfold(int unfold) {
        this.unfold = unfold;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public List<UntilDetailsListBean> getUntilDetailsList() {
        return untilDetailsList;
    }

    public void setUntilDetailsList(List<UntilDetailsListBean> untilDetailsList) {
        this.untilDetailsList = untilDetailsList;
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
