/*
 * Child row of the expandable grade list. It is either one unit of a grade or a placeholder that
 * only has isShowEmpty set. WordsSelectGradePresenter.buildGradeItems fills the unit fields from
 * the server's unit record and sets parentId to the grade's index in its input list. Most setters
 * return this for chaining; the setters for vipLock, parentId and selected return void.
 */
package com.pelnotro.android.module_words.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 年级列表展开后子项
 */

public class WordsSelectGradeChildBean implements MultiItemEntity {
    /***
     * 以下字段为GradeListBean#untilDetailsList#实体字段
     */

    private int id;//	单元编号
    private String unitName;//	单元名称
    private int sort;//	排序
    private int englishWordNum;//	单词数量
    private int learning;//	学习完成率分子
    private String learningRate;//	学习完成率
    private int vipLock;//	0：免费 1：锁
    /**
     * 以下字段区别于GradeListBean
     */
    private boolean isShowEmpty;//	是否显示‘暂无内容’
    private int gradeId;//	年级

    /**
     * Holds the parent grade's position in the list given to buildGradeItems, not its grade id. A
     * placeholder row keeps the default 0.
     */
    private int parentId;//父级id
    private boolean isSelected;//是否被选中


    /**
     * Getter and Setter
     */
    public int getVipLock() {
        return vipLock;
    }

    public void setVipLock(int vipLock) {
        this.vipLock = vipLock;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getGradeId() {
        return gradeId;
    }

    public WordsSelectGradeChildBean setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public boolean isShowEmpty() {
        return isShowEmpty;
    }

    public WordsSelectGradeChildBean setShowEmpty(boolean showEmpty) {
        isShowEmpty = showEmpty;
        return this;
    }

    public int getId() {
        return id;
    }

    public WordsSelectGradeChildBean setId(int id) {
        this.id = id;
        return this;
    }

    public String getUnitName() {
        return unitName;
    }

    public WordsSelectGradeChildBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public int getSort() {
        return sort;
    }

    public WordsSelectGradeChildBean setSort(int sort) {
        this.sort = sort;
        return this;
    }

    public int getEnglishWordNum() {
        return englishWordNum;
    }

    public WordsSelectGradeChildBean setEnglishWordNum(int englishWordNum) {
        this.englishWordNum = englishWordNum;
        return this;
    }

    public int getLearning() {
        return learning;
    }

    public WordsSelectGradeChildBean setLearning(int learning) {
        this.learning = learning;
        return this;
    }

    public String getLearningRate() {
        return learningRate;
    }

    public WordsSelectGradeChildBean setLearningRate(String learningRate) {
        this.learningRate = learningRate;
        return this;
    }

    @Override
    public int getItemType() {
        // Type 1 marks unit rows for the multi-item adapter; WordsSelectGradeParentBean reports 0.
        return 1;
    }

    @Override
    public String toString() {
        // Prints the unit fields and the empty flag only; vipLock, gradeId, parentId and the
        // selected state are left out.
        return "WordsSelectGradeChildBean{" +
                "id=" + id +
                ", unitName='" + unitName + '\'' +
                ", sort=" + sort +
                ", englishWordNum=" + englishWordNum +
                ", learning=" + learning +
                ", learningRate='" + learningRate + '\'' +
                ", isShowEmpty=" + isShowEmpty +
                '}';
    }
}
