/*
 * Holds one chapter row: chapter and unit ids and names, an int vipLock code, practiceCount,
 * partCount and a star count, each behind a getter and setter. Nothing is derived; callers read
 * the stored values as they are.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口语练习的章节 practiceChapterList 的一条
 */
public class PracticeChapterListBean {

    private int chapterId;
    private String chapterName;
    private int unitId;
    private String unitName;
    /**
     * vipLock is an int code, not a boolean; the class does not interpret it.
     */
    private int vipLock;
    /**
     * The two counts are stored independently; nothing here keeps one within the other or keeps
     * them non-negative.
     */
    private int practiceCount;
    private int partCount;
    /**
     * An int stored as given, with no range check.
     */
    private int star;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getVipLock() {
        return vipLock;
    }

    public void setVipLock(int vipLock) {
        this.vipLock = vipLock;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    public void setPracticeCount(int practiceCount) {
        this.practiceCount = practiceCount;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
