/*
 * Holds a user's profile summary: image, medal, score, level, thumb and percent counts, plus name,
 * grade id and graduation. All fields are plain, so missing ints read 0 and strings null.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 用户信息 userInfo
 */
public class UserInfoBean {
    private String headImg;
    private int medal;
    private int score;
    private int level;
    private int thumbNo;
    /**
     * An int, so a fractional percent cannot be held; any fraction is lost before it reaches this
     * field.
     */
    private int percent;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(int thumbNo) {
        this.thumbNo = thumbNo;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * A second group of fields, declared after the first accessors.
     */
    private String realName;
    /**
     * A string, unlike the int counts above.
     */
    private String gradeId;
    /**
     * An int flag with the same field name as UserBean.graduation and UpGradeMapBean.graduation.
     */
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
