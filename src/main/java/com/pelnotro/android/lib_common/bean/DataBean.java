package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * 接口返回的 data 对象（各接口共用，字段按接口取用）
 */
public class DataBean {
    private String window_pic_url;
    private String window_link;
    private int window_type;
    private String window_title;
    private String window_words;
    private String gradeId;
    private String androidVersion;
    private String apkUrl;
    private int forceUpdate;
    private String forceVersionUpdate;
    private String updateDescription;
    private String updateTime;
    private H5PathListBean h5PathList;
    private String userVideoId;
    private String userVideoUrl;
    private VersionMapBean versionMap;
    private List<WindowListBean> windowMap;
    private UpGradeMapBean upGradeMap;
    private int thumbNo;
    // 登录用户（user/login 等的回答）
    private long id;
    private String token;
    private String mobile;
    private String nickname;
    private String realName;
    private String username;
    private String headImg;
    private String birthday;
    private int age;
    private int gender;
    private int level;
    private int status;
    private int platform;
    private String password;
    private int coinBalance;
    private String openId;
    private String qqOpenid;
    private int activeStatus;
    private String loginIp;
    private String provinces;
    private String city;
    private String county;
    private String address;
    private int registerGradeId;
    private int graduation;
    private String school_name;
    private String eyecareStartTime;
    private String eyecareEndTime;
    private String maxTime;
    private int isRegister;
    private int openidExist;

    public String getWindow_pic_url() {
        return window_pic_url;
    }

    public void setWindow_pic_url(String window_pic_url) {
        this.window_pic_url = window_pic_url;
    }

    public String getWindow_link() {
        return window_link;
    }

    public void setWindow_link(String window_link) {
        this.window_link = window_link;
    }

    public int getWindow_type() {
        return window_type;
    }

    public void setWindow_type(int window_type) {
        this.window_type = window_type;
    }

    public String getWindow_title() {
        return window_title;
    }

    public void setWindow_title(String window_title) {
        this.window_title = window_title;
    }

    public String getWindow_words() {
        return window_words;
    }

    public void setWindow_words(String window_words) {
        this.window_words = window_words;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getForceVersionUpdate() {
        return forceVersionUpdate;
    }

    public void setForceVersionUpdate(String forceVersionUpdate) {
        this.forceVersionUpdate = forceVersionUpdate;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public H5PathListBean getH5PathList() {
        return h5PathList;
    }

    public void setH5PathList(H5PathListBean h5PathList) {
        this.h5PathList = h5PathList;
    }

    public String getUserVideoId() {
        return userVideoId;
    }

    public void setUserVideoId(String userVideoId) {
        this.userVideoId = userVideoId;
    }

    public String getUserVideoUrl() {
        return userVideoUrl;
    }

    public void setUserVideoUrl(String userVideoUrl) {
        this.userVideoUrl = userVideoUrl;
    }

    public VersionMapBean getVersionMap() {
        return versionMap;
    }

    public void setVersionMap(VersionMapBean versionMap) {
        this.versionMap = versionMap;
    }

    public List<WindowListBean> getWindowMap() {
        return windowMap;
    }

    public void setWindowMap(List<WindowListBean> windowMap) {
        this.windowMap = windowMap;
    }

    public UpGradeMapBean getUpGradeMap() {
        return upGradeMap;
    }

    public void setUpGradeMap(UpGradeMapBean upGradeMap) {
        this.upGradeMap = upGradeMap;
    }

    public int getThumbNo() {
        return thumbNo;
    }

    public void setThumbNo(int thumbNo) {
        this.thumbNo = thumbNo;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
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

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCoinBalance() {
        return coinBalance;
    }

    public void setCoinBalance(int coinBalance) {
        this.coinBalance = coinBalance;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public void setQqOpenid(String qqOpenid) {
        this.qqOpenid = qqOpenid;
    }

    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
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

    public int getRegisterGradeId() {
        return registerGradeId;
    }

    public void setRegisterGradeId(int registerGradeId) {
        this.registerGradeId = registerGradeId;
    }

    public int getGraduation() {
        return graduation;
    }

    public void setGraduation(int graduation) {
        this.graduation = graduation;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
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

    public int getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(int isRegister) {
        this.isRegister = isRegister;
    }

    public int getOpenidExist() {
        return openidExist;
    }

    public void setOpenidExist(int openidExist) {
        this.openidExist = openidExist;
    }

    private int activityStatus;

    public int getActivityStatus() {
        return activityStatus;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    private String activityWrittenWords;

    public String getActivityWrittenWords() {
        return activityWrittenWords;
    }

    public void setActivityWrittenWords(String activityWrittenWords) {
        this.activityWrittenWords = activityWrittenWords;
    }

    private String appHelp;

    public String getAppHelp() {
        return appHelp;
    }

    public void setAppHelp(String appHelp) {
        this.appHelp = appHelp;
    }

    private int bindParent;

    public int getBindParent() {
        return bindParent;
    }

    public void setBindParent(int bindParent) {
        this.bindParent = bindParent;
    }

    private int bindSchoolRoll;

    public int getBindSchoolRoll() {
        return bindSchoolRoll;
    }

    public void setBindSchoolRoll(int bindSchoolRoll) {
        this.bindSchoolRoll = bindSchoolRoll;
    }

    private int bindSquad;

    public int getBindSquad() {
        return bindSquad;
    }

    public void setBindSquad(int bindSquad) {
        this.bindSquad = bindSquad;
    }

    private String card_no;

    public String getCard_no() {
        return card_no;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    private String channelLink;

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    private String channel_code;

    public String getChannel_code() {
        return channel_code;
    }

    public void setChannel_code(String channel_code) {
        this.channel_code = channel_code;
    }

    private String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    private String customerService;

    public String getCustomerService() {
        return customerService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    private String errorQuestionPage;

    public String getErrorQuestionPage() {
        return errorQuestionPage;
    }

    public void setErrorQuestionPage(String errorQuestionPage) {
        this.errorQuestionPage = errorQuestionPage;
    }

    private String fixPage;

    public String getFixPage() {
        return fixPage;
    }

    public void setFixPage(String fixPage) {
        this.fixPage = fixPage;
    }

    private String gradeName;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    private String grade_name;

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    private int isPay;

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    private String parentUrl;

    public String getParentUrl() {
        return parentUrl;
    }

    public void setParentUrl(String parentUrl) {
        this.parentUrl = parentUrl;
    }

    private String quanyi;

    public String getQuanyi() {
        return quanyi;
    }

    public void setQuanyi(String quanyi) {
        this.quanyi = quanyi;
    }

    private String real_name;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    private SchoolRollInfoBean schoolRollInfo;

    public SchoolRollInfoBean getSchoolRollInfo() {
        return schoolRollInfo;
    }

    public void setSchoolRollInfo(SchoolRollInfoBean schoolRollInfo) {
        this.schoolRollInfo = schoolRollInfo;
    }

    private int schoolRollTestifyStatus;

    public int getSchoolRollTestifyStatus() {
        return schoolRollTestifyStatus;
    }

    public void setSchoolRollTestifyStatus(int schoolRollTestifyStatus) {
        this.schoolRollTestifyStatus = schoolRollTestifyStatus;
    }

    private String score;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    private int squadExamineStatus;

    public int getSquadExamineStatus() {
        return squadExamineStatus;
    }

    public void setSquadExamineStatus(int squadExamineStatus) {
        this.squadExamineStatus = squadExamineStatus;
    }

    private String squadName;

    public String getSquadName() {
        return squadName;
    }

    public void setSquadName(String squadName) {
        this.squadName = squadName;
    }

    private String squad_name;

    public String getSquad_name() {
        return squad_name;
    }

    public void setSquad_name(String squad_name) {
        this.squad_name = squad_name;
    }

    private String studyCardLink;

    public String getStudyCardLink() {
        return studyCardLink;
    }

    public void setStudyCardLink(String studyCardLink) {
        this.studyCardLink = studyCardLink;
    }

    private int testify;

    public int getTestify() {
        return testify;
    }

    public void setTestify(int testify) {
        this.testify = testify;
    }

    private List<VideoListBean> videoList;

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    private WindowBean window;

    public WindowBean getWindow() {
        return window;
    }

    public void setWindow(WindowBean window) {
        this.window = window;
    }
}
