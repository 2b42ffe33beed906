package com.pelnotro.android.lib_common.bean;

/**
 * 用户信息 userInfo
 */
public class UserInfoBean {

    private String realName;
    private String gradeId;
    private int graduation;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getGraduation() {
        return graduation;
    }

    public void setGraduation(int graduation) {
        this.graduation = graduation;
    }
}
