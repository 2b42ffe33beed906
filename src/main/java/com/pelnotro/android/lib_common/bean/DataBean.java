package com.pelnotro.android.lib_common.bean;

import java.util.ArrayList;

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

    // 成长树（growth/growthTree、growth/growthRuleList、growth/totalRank）
    private UserInfoBean userInfoBean;
    private TreeBean treeBean;
    private int isWater;
    private StageBean currentStage;
    private int hasNext;
    private StageBean nextStage;
    private List<DataListBean> ruleList;
    private ArrayList<RankingListBean> rankingListBeans;

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public TreeBean getTreeBean() {
        return treeBean;
    }

    public void setTreeBean(TreeBean treeBean) {
        this.treeBean = treeBean;
    }

    public int getIsWater() {
        return isWater;
    }

    public void setIsWater(int isWater) {
        this.isWater = isWater;
    }

    public StageBean getCurrentStage() {
        return currentStage;
    }

    public void setCurrentStage(StageBean currentStage) {
        this.currentStage = currentStage;
    }

    public int getHasNext() {
        return hasNext;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public StageBean getNextStage() {
        return nextStage;
    }

    public void setNextStage(StageBean nextStage) {
        this.nextStage = nextStage;
    }

    public List<DataListBean> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<DataListBean> ruleList) {
        this.ruleList = ruleList;
    }

    public ArrayList<RankingListBean> getRankingListBeans() {
        return rankingListBeans;
    }

    public void setRankingListBeans(ArrayList<RankingListBean> rankingListBeans) {
        this.rankingListBeans = rankingListBeans;
    }

    private List<GetParentTaskListBean> getParentTaskList;
    private String title;
    private long end_time;
    private int finished_no;
    private int unfinished_no;
    private String teacher_name;
    private String course_name;
    private List<PartListBean> partList;
    private List<HandleListBean> handleList;
    private String teacher_comment;
    private long comment_time;
    private int visible;
    private int receipt;
    private int redo;
    private int fixing;
    private int correct;
    private int review;
    private int mark;
    private int good;
    private int mtId;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String img9;
    private String content;
    private String audio_url;
    private int audio_length;
    private String video_url;
    private String video_cover_img;
    private int finishValue;
    private String message;
    private int finishNum;
    private int totalNum;
    private long endTime;
    private String sender;
    private String courseName;
    private List<ResourceListBean> resourceList;
    private List<DataListBean> finishList;
    private StudentBean student;
    private String dub_title;
    private List<ChapterDubPartListBean> chapter_dub_part_list;
    private float totalScore;
    private int avgAccuracy;
    private int avgFluency;
    private int avgComplete;
    private int avgScore;
    private int courseId;
    private int isReportVip;
    private String tip1;

    public List<GetParentTaskListBean> getGetParentTaskList() {
        return getParentTaskList;
    }

    public void setGetParentTaskList(List<GetParentTaskListBean> getParentTaskList) {
        this.getParentTaskList = getParentTaskList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getFinished_no() {
        return finished_no;
    }

    public void setFinished_no(int finished_no) {
        this.finished_no = finished_no;
    }

    public int getUnfinished_no() {
        return unfinished_no;
    }

    public void setUnfinished_no(int unfinished_no) {
        this.unfinished_no = unfinished_no;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public List<PartListBean> getPartList() {
        return partList;
    }

    public void setPartList(List<PartListBean> partList) {
        this.partList = partList;
    }

    public List<HandleListBean> getHandleList() {
        return handleList;
    }

    public void setHandleList(List<HandleListBean> handleList) {
        this.handleList = handleList;
    }

    public String getTeacher_comment() {
        return teacher_comment;
    }

    public void setTeacher_comment(String teacher_comment) {
        this.teacher_comment = teacher_comment;
    }

    public long getComment_time() {
        return comment_time;
    }

    public void setComment_time(long comment_time) {
        this.comment_time = comment_time;
    }

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public int getRedo() {
        return redo;
    }

    public void setRedo(int redo) {
        this.redo = redo;
    }

    public int getFixing() {
        return fixing;
    }

    public void setFixing(int fixing) {
        this.fixing = fixing;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getMtId() {
        return mtId;
    }

    public void setMtId(int mtId) {
        this.mtId = mtId;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getImg2() {
        return img2;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public String getImg3() {
        return img3;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }

    public String getImg4() {
        return img4;
    }

    public void setImg4(String img4) {
        this.img4 = img4;
    }

    public String getImg5() {
        return img5;
    }

    public void setImg5(String img5) {
        this.img5 = img5;
    }

    public String getImg6() {
        return img6;
    }

    public void setImg6(String img6) {
        this.img6 = img6;
    }

    public String getImg7() {
        return img7;
    }

    public void setImg7(String img7) {
        this.img7 = img7;
    }

    public String getImg8() {
        return img8;
    }

    public void setImg8(String img8) {
        this.img8 = img8;
    }

    public String getImg9() {
        return img9;
    }

    public void setImg9(String img9) {
        this.img9 = img9;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public int getAudio_length() {
        return audio_length;
    }

    public void setAudio_length(int audio_length) {
        this.audio_length = audio_length;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_cover_img() {
        return video_cover_img;
    }

    public void setVideo_cover_img(String video_cover_img) {
        this.video_cover_img = video_cover_img;
    }

    public int getFinishValue() {
        return finishValue;
    }

    public void setFinishValue(int finishValue) {
        this.finishValue = finishValue;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getFinishNum() {
        return finishNum;
    }

    public void setFinishNum(int finishNum) {
        this.finishNum = finishNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public List<ResourceListBean> getResourceList() {
        return resourceList;
    }

    public void setResourceList(List<ResourceListBean> resourceList) {
        this.resourceList = resourceList;
    }

    public List<DataListBean> getFinishList() {
        return finishList;
    }

    public void setFinishList(List<DataListBean> finishList) {
        this.finishList = finishList;
    }

    public StudentBean getStudent() {
        return student;
    }

    public void setStudent(StudentBean student) {
        this.student = student;
    }

    public String getDub_title() {
        return dub_title;
    }

    public void setDub_title(String dub_title) {
        this.dub_title = dub_title;
    }

    public List<ChapterDubPartListBean> getChapter_dub_part_list() {
        return chapter_dub_part_list;
    }

    public void setChapter_dub_part_list(List<ChapterDubPartListBean> chapter_dub_part_list) {
        this.chapter_dub_part_list = chapter_dub_part_list;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getAvgAccuracy() {
        return avgAccuracy;
    }

    public void setAvgAccuracy(int avgAccuracy) {
        this.avgAccuracy = avgAccuracy;
    }

    public int getAvgFluency() {
        return avgFluency;
    }

    public void setAvgFluency(int avgFluency) {
        this.avgFluency = avgFluency;
    }

    public int getAvgComplete() {
        return avgComplete;
    }

    public void setAvgComplete(int avgComplete) {
        this.avgComplete = avgComplete;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsReportVip() {
        return isReportVip;
    }

    public void setIsReportVip(int isReportVip) {
        this.isReportVip = isReportVip;
    }

    public String getTip1() {
        return tip1;
    }

    public void setTip1(String tip1) {
        this.tip1 = tip1;
    }
}
