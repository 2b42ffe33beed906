/*
 * Holds one student's rank row in a class. It implements Serializable, so it can be written with
 * Java serialization, for example into an Android Bundle.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;

/**
 * 资源任务中本人在班级的排名
 */
public class StudentBean implements Serializable {

    /**
     * Kept as a string, so any number in it has to be parsed before it is compared or used in
     * arithmetic.
     */
    private String rate;
    private String headImg;
    private String realName;
    /**
     * The rank position as an int; a missing value reads 0.
     */
    private int sortNum;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }
}
