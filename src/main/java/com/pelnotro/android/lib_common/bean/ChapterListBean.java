/*
 * Models one row of a chapter list for a multi-type RecyclerView adapter from the
 * BaseRecyclerViewAdapterHelper library. getItemType returns itemType, which that library uses to
 * choose a layout, and this class defines RIGHT = 0 and LEFT = 1 for it. Alongside the type sit
 * chapter data (id, name, cover image, visit status, a double finish rate, start time and unit
 * name) and two int flags, lessonPlanStatus and updating. setUnitName returns the bean so calls
 * can be chained.
 */
package com.pelnotro.android.lib_common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ChapterListBean implements MultiItemEntity {

    private int lessonPlanStatus;

    public int getLessonPlanStatus() {
        return lessonPlanStatus;
    }

    public void setLessonPlanStatus(int lessonPlanStatus) {
        this.lessonPlanStatus = lessonPlanStatus;
    }

    public String getChapterStartTime() {
        return chapterStartTime;
    }

    public void setChapterStartTime(String chapterStartTime) {
        this.chapterStartTime = chapterStartTime;
    }

    private String chapterStartTime;

    private int updating;

    public int getUpdating() {
        return updating;
    }

    public void setUpdating(int updating) {
        this.updating = updating;
    }

    private String unitName;

    public String getUnitName() {
        return unitName;
    }

    public ChapterListBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    /**
     * Item-type values. The no-argument constructor leaves itemType at 0, so a row whose type is
     * never set counts as RIGHT.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    private int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * A row of the given item type.
     */
    public ChapterListBean(int type){
        itemType =type;
    }

    /**
     * For the JSON layer (chapter/getChapterList_4's chapters); the list sets the item type.
     */
    public ChapterListBean() {
    }
    private int id;
    private String chapterName;
    private String chapterCoverImg;
    private int visitStatus;
    /**
     * Finish rate stored as a double. Its range and scale are not fixed by this class.
     */
    private double finshRate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterCoverImg() {
        return chapterCoverImg;
    }

    public void setChapterCoverImg(String chapterCoverImg) {
        this.chapterCoverImg = chapterCoverImg;
    }

    public int getVisitStatus() {
        return visitStatus;
    }

    public void setVisitStatus(int visitStatus) {
        this.visitStatus = visitStatus;
    }

    public double getFinshRate() {
        return finshRate;
    }

    public void setFinshRate(double finshRate) {
        this.finshRate = finshRate;
    }

    /**
     * Returns the stored type unchanged. An unset type is 0, which is the RIGHT value.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
