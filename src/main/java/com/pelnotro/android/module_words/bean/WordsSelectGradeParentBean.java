/*
 * Top-level row of the expandable grade list. It holds one grade's display data, and through
 * AbstractExpandableItem it holds that grade's unit rows as sub-items. buildGradeItems copies
 * every field from a GradeListBean and always adds at least one child: a placeholder when the
 * grade has no units. Setters return this so they can be chained.
 */
package com.pelnotro.android.module_words.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 年级列表项
 * <p>
 * 实际上是GradeListBean实体类换标题
 */

public class WordsSelectGradeParentBean extends AbstractExpandableItem<WordsSelectGradeChildBean> implements MultiItemEntity {

    private String gradeName;//	年级名称
    private int gradeId;//	年级id

    private int unitNum;//	单元数量
    private int unfold;//	0：未展开 1：展开
    private int id;//	主键
    private String coverImg;//	年级封面
    private String textbookName;//	教材名称

    /**
     * Getter and Setter started.
     */

    public String getGradeName() {
        return gradeName;
    }

    public WordsSelectGradeParentBean setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public int getGradeId() {
        return gradeId;
    }

    public WordsSelectGradeParentBean setGradeId(int gradeId) {
        this.gradeId = gradeId;
        return this;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public WordsSelectGradeParentBean setUnitNum(int unitNum) {
        this.unitNum = unitNum;
        return this;
    }

    public int getUnfold() {
        return unfold;
    }

    public WordsSelectGradeParentBean setUnfold(int unfold) {
        this.unfold = unfold;
        return this;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public WordsSelectGradeParentBean setCoverImg(String coverImg) {
        this.coverImg = coverImg;
        return this;
    }

    public String getTextbookName() {
        return textbookName;
    }

    public WordsSelectGradeParentBean setTextbookName(String textbookName) {
        this.textbookName = textbookName;
        return this;
    }

    public int getId() {
        return id;
    }

    public WordsSelectGradeParentBean setId(int id) {
        this.id = id;
        return this;
    }

    /**
     * Getter and Setter ended.
     */

    @Override
    public int getLevel() {
        // Every grade row sits at level 0, the outermost level; its units are reached through the
        // sub-item list instead.
        return 0;
    }

    @Override
    public int getItemType() {
        // Type 0 tells grade rows apart from unit rows, which report 1.
        return 0;
    }
}
