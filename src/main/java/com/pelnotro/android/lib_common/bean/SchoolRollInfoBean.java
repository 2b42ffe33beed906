/*
 * Holds the school-roll number, its image and a refusal reason as plain strings with getters and
 * setters. Any of them reads null until it is set.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * The school-roll certificate sent for review (user/schoolRollInfo).
 */
public class SchoolRollInfoBean {
    private String schoolRollNo;
    private String schoolRollImg;
    /**
     * Kept beside the number and image, so one object carries both what was sent and why it was
     * refused.
     */
    private String refusedReason;

    public String getSchoolRollNo() {
        return schoolRollNo;
    }

    public void setSchoolRollNo(String schoolRollNo) {
        this.schoolRollNo = schoolRollNo;
    }

    public String getSchoolRollImg() {
        return schoolRollImg;
    }

    public void setSchoolRollImg(String schoolRollImg) {
        this.schoolRollImg = schoolRollImg;
    }

    public String getRefusedReason() {
        return refusedReason;
    }

    public void setRefusedReason(String refusedReason) {
        this.refusedReason = refusedReason;
    }
}
