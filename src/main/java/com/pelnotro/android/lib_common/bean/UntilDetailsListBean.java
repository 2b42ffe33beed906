/*
 * Holds one unit row as plain fields with paired getters and setters and no logic, so each value
 * passes through unchanged.
 */
package com.pelnotro.android.lib_common.bean;

public class UntilDetailsListBean {
    private int id;
    private String unitName;
    private int sort;
    private int englishWordNum;
    private int learning;
    /**
     * learningRate is kept as a String while learning and englishWordNum are ints. Nothing here
     * computes the rate from those counts or checks that they agree.
     */
    private String learningRate;
    /**
     * vipLock is a bare int with no range check, and a fresh instance reads 0.
     */
    private int vipLock;

    public int getVipLock() {
        return vipLock;
    }

    public void setVipLock(int vipLock) {
        this.vipLock = vipLock;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getEnglishWordNum() {
        return englishWordNum;
    }

    public void setEnglishWordNum(int englishWordNum) {
        this.englishWordNum = englishWordNum;
    }

    public int getLearning() {
        return learning;
    }

    public void setLearning(int learning) {
        this.learning = learning;
    }

    public String getLearningRate() {
        return learningRate;
    }

    public void setLearningRate(String learningRate) {
        this.learningRate = learningRate;
    }
}
