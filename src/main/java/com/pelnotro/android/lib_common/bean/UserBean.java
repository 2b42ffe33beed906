/*
 * Holds the logged-in user as one flat object: token, grade, profile, location, eye-care times and
 * more, nearly all of them strings. Only id is a boxed Long and graduation an int. The id has two
 * setters, one taking a Long and one parsing a String, and both write the same field.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 登录用户信息（本地数据库中的一行）
 */
public class UserBean {
    /**
     * A boxed Long, so it stays null until it is set.
     */
    private Long id;
    private String token;
    /**
     * The current grade id as a string; registerGradeId and chapterGradeId are separate fields,
     * and setting one leaves the others unchanged.
     */
    private String gradeId;
    /**
     * An int, so a missing value reads 0.
     */
    private int graduation;
    private String mobile;
    private String nickname;
    private String realName;
    private String username;
    private String headImg;
    private String birthday;
    private String age;
    private String gender;
    private String level;
    private String status;
    private String platform;
    private String password;
    /**
     * The coin balance is a string, so arithmetic on it needs parsing first.
     */
    private String coinBalance;
    private String openId;
    private String qqOpenId;
    private String activeStatus;
    private String loginIp;
    private String provinces;
    private String city;
    private String county;
    private String address;
    private String registerGradeId;
    private String schoolName;
    /**
     * The eye-care start and end and maxTime are all kept as text; this class does not parse or
     * compare them.
     */
    private String eyecareStartTime;
    private String eyecareEndTime;
    private String maxTime;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** The user's id as the server's answer gives it (a number). */
    public void setId(String id) {
        // null stays null; any other text goes through Long.valueOf, so "42" gives 42L, while text
        // that is not a number, or an empty string, throws NumberFormatException. A bare
        // setId(null) call does not compile, because it matches both overloads.
        this.id = id == null ? null : Long.valueOf(id);
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    /**
     * Declared between accessors, though it is an ordinary field like the others.
     */
    private String chapterGradeId;

    public String getChapterGradeId() {
        return chapterGradeId;
    }

    public void setChapterGradeId(String chapterGradeId) {
        this.chapterGradeId = chapterGradeId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(String coinBalance) {
        this.coinBalance = coinBalance;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(String activeStatus) {
        this.activeStatus = activeStatus;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getProvinces() {
        return provinces;
    }

    public void setProvinces(String provinces) {
        this.provinces = provinces;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRegisterGradeId() {
        return registerGradeId;
    }

    public void setRegisterGradeId(String registerGradeId) {
        this.registerGradeId = registerGradeId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getEyecareStartTime() {
        return eyecareStartTime;
    }

    public void setEyecareStartTime(String eyecareStartTime) {
        this.eyecareStartTime = eyecareStartTime;
    }

    public String getEyecareEndTime() {
        return eyecareEndTime;
    }

    public void setEyecareEndTime(String eyecareEndTime) {
        this.eyecareEndTime = eyecareEndTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }


}
