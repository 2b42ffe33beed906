/*
 * Holds the data object of many different responses in one class. Each response sets the fields it
 * carries, and every other field keeps its Java default: null for strings, beans and lists, 0 for
 * numbers and false for booleans. The class is only get/set pairs, so a getter returns the very
 * list or bean reference that was stored and nothing is checked or copied. Several values appear
 * twice, under snake_case and camelCase names, as independent fields, so a reader must pick the
 * field its parsed response fills and null-check nested beans and lists.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.ArrayList;

import java.util.List;

/**
 * 接口返回的 data 对象（各接口共用，字段按接口取用）
 */
public class DataBean {
    /**
     * The window_* fields are scalars kept apart from windowMap, which is a list, and window,
     * which is a WindowBean, further down. Nothing here fills one group from another, so code that
     * reads a popup must use whichever group its response sets.
     */
    private String window_pic_url;
    private String window_link;
    private int window_type;
    private String window_title;
    private String window_words;
    /**
     * gradeId is a String here, while ContinueStudyBean keeps a grade id as an int, so comparing
     * them takes a parse; an unset gradeId is null rather than 0. userCurrentGradeId and
     * registerGradeId are separate int fields.
     */
    private String gradeId;
    private String androidVersion;
    private String apkUrl;
    /**
     * forceUpdate is an int and forceVersionUpdate a String, and the two are independent. 0 and
     * null are also what an absent value reads as, so the absence of either cannot be told from a
     * sent 0 or null.
     */
    private int forceUpdate;
    private String forceVersionUpdate;
    private String updateDescription;
    private String updateTime;
    /**
     * This is a single H5PathListBean object, not a List, and it stays null when the response
     * carries none.
     */
    private H5PathListBean h5PathList;
    /**
     * userVideoId is a String, unlike videoId and chapterVideoId, which are ints.
     */
    private String userVideoId;
    private String userVideoUrl;
    private VersionMapBean versionMap;
    /**
     * windowMap is declared as a List of WindowListBean, not a map. An empty list and a missing
     * list are different states here: empty versus null.
     */
    private List<WindowListBean> windowMap;
    private UpGradeMapBean upGradeMap;
    /**
     * thumbNo is a count kept apart from isThumb and thumbList below. Setting one does not update
     * the others, so a local change of thumb state must update each field that is shown.
     */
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
    /**
     * openId and qqOpenid are independent fields, and openidExist further down is a separate int
     * that is not derived from either.
     */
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
    /**
     * isRegister and openidExist are int flags rather than booleans, so an unset flag reads as 0.
     */
    private int isRegister;
    private int openidExist;
    /**
     * These lists and beans carry the home response; the AdMapBean and CourseListBean docs tie
     * adMap and courseList to it. Each stays null when the response omits it, so a loop over any
     * of them needs a null check first.
     */
    private List<GoodVideoListBean> goodVideoList;
    private List<DubListBean> dubList;
    private List<WikiVideoListBean> wikiVideoList;
    private List<CourseListBean> courseList;
    /**
     * largeBanner is typed Object, so its runtime type depends on whatever stored it. A reader has
     * to inspect or cast it before use, because no accessor here narrows the type.
     */
    private Object largeBanner;
    private AdMapBean adMap;
    private List<PublicityListBean> publicityList;
    private List<RecommendDubListBean> recommendDubList;
    private List<TypeListBean> typeList;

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

    /**
     * accuracy, complete and fluency are Strings, while avgAccuracy, avgFluency and avgComplete
     * below are ints. A value such as "87.5" survives as text here, but an average field can only
     * hold a whole number such as 87, so comparing the two groups needs a parse.
     */
    private String accuracy;
    private String complete;
    private String fluency;
    /**
     * analysis is a plain String. This class holds no list of AnalysisListBean, so per-word
     * results in that shape cannot be reached through DataBean.
     */
    private String analysis;
    private int badge;
    /**
     * BehaviorListBean carries the same fields as DataListBean, so these items can be handled by
     * the same code as lists, ruleList, finishList and dataListBeans.
     */
    private List<BehaviorListBean> behaviorList;
    private String channelLink;
    private int checkParent;
    private String content;
    /**
     * correctness_rate is a String, so any arithmetic on it needs a parse, and that parse fails on
     * null or non-numeric text.
     */
    private String correctness_rate;
    private int countBeOverdue;
    private int countNoComplete;
    /**
     * coverImg at this level is separate from video_cover_img and from the coverImg of each
     * ChapterDataListBean.
     */
    private String coverImg;
    private String createTime;
    private String errorQuestionPage;
    private int experience;
    private String fixPage;
    private String gradeName;
    private String intensifyPage;
    private int medal;
    private int myAvgScore;
    /**
     * The snake_case counters need_fix_no, question_no, repair_task_no, right_no and unfinished_no
     * are separate from camelCase counts such as questionNum and rightNum below. Nothing keeps
     * them in step, so a page must read the spelling its response uses.
     */
    private int need_fix_no;
    private int newMsgNo;
    private String parent_url;
    /**
     * This partList is independent of the partList inside chapterVideo. Either one can be filled,
     * and changing one list does not touch the other.
     */
    private List<PartListBean> partList;
    private List<PracticeListBean> practiceList;
    private int question_no;
    private int repair_task_no;
    private int right_no;
    /**
     * score is a String here, while ChapterDataListBean keeps score as an int and totalScore below
     * is a float, so comparing them needs a parse first.
     */
    private String score;
    private boolean spacePlenty;
    /**
     * spaceVip is an int flag and spaceVipEndTime a long stored as sent, reading 0 when absent.
     * Nothing here compares the end time with the clock.
     */
    private int spaceVip;
    private long spaceVipEndTime;
    private SquadInfoBean squadInfo;
    private int stuAvgScore;
    private String studyCardLink;
    private List<TopBannerListBean> topBannerList;
    /**
     * totalSpace and usedSpace are doubles. If usedSpace is divided by totalSpace, 1.5 / 2.0 gives
     * 0.75. With both unset, 0.0 / 0.0 gives NaN, and 1.5 / 0.0 gives Infinity, so totalSpace
     * needs a check before it is used as a divisor.
     */
    private double totalSpace;
    private int unfinished_no;
    private double usedSpace;
    private UserInfoBean userInfoBean;
    private String versionName;
    private List<WordsListBean> wordsListBeans;
    /**
     * isBought is read through isIsBought and written through setIsBought. Code that matches
     * accessors by name must use these exact names.
     */
    private boolean isBought;

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getFluency() {
        return fluency;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getBadge() {
        return badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public List<BehaviorListBean> getBehaviorList() {
        return behaviorList;
    }

    public void setBehaviorList(List<BehaviorListBean> behaviorList) {
        this.behaviorList = behaviorList;
    }

    public String getChannelLink() {
        return channelLink;
    }

    public void setChannelLink(String channelLink) {
        this.channelLink = channelLink;
    }

    public int getCheckParent() {
        return checkParent;
    }

    public void setCheckParent(int checkParent) {
        this.checkParent = checkParent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCorrectness_rate() {
        return correctness_rate;
    }

    public void setCorrectness_rate(String correctness_rate) {
        this.correctness_rate = correctness_rate;
    }

    public int getCountBeOverdue() {
        return countBeOverdue;
    }

    public void setCountBeOverdue(int countBeOverdue) {
        this.countBeOverdue = countBeOverdue;
    }

    public int getCountNoComplete() {
        return countNoComplete;
    }

    public void setCountNoComplete(int countNoComplete) {
        this.countNoComplete = countNoComplete;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getErrorQuestionPage() {
        return errorQuestionPage;
    }

    public void setErrorQuestionPage(String errorQuestionPage) {
        this.errorQuestionPage = errorQuestionPage;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public String getFixPage() {
        return fixPage;
    }

    public void setFixPage(String fixPage) {
        this.fixPage = fixPage;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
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

    /**
     * continueStudy holds the ContinueStudyBean that its doc ties to english/queryGradeNew.
     * gradeList sits beside it and stays null when a response omits it.
     */
    private List<GradeListBean> gradeList;
    private ContinueStudyBean continueStudy;
    private WindowClickBean windowClick;
    private FollowUpBean followUp;
    private SeePictureBean seePicture;
    private EnglishFollowBean englishFollow;
    private EnglishPictureBean englishPicture;
    /**
     * recognize and write are lists, while followUp, seePicture, englishFollow and englishPicture
     * are single beans. Each of them is null when absent.
     */
    private List<RecognizeBean> recognize;
    private List<WriteBean> write;
    private TextBookBean textBook;
    private ProgressBean progressBean;
    /**
     * catalogNum, starNum, unlockCatalogNum and completeStarNum are stored as sent, next to
     * unitList, whose units hold the entries described by CatalogDetailsListBean. Nothing here
     * recounts them from unitList, so the totals and the list can differ, and code that edits the
     * list locally must adjust the counts itself.
     */
    private int catalogNum;
    private int starNum;
    private int unlockCatalogNum;
    private int completeStarNum;
    private List<UnitListBean> unitList;
    /**
     * In this group, time is a String, while CatalogDetailsListBean keeps time as an int.
     * starAmount is a String, while starNum above is an int.
     */
    private int recordId;
    private List<DataListBean> lists;
    private String catalog;
    private String time;
    /**
     * rightNum and questionNum are separate from right_no and question_no. A result such as 8 of
     * 10 has to be read from the pair the response fills, because the other pair reads 0 unless it
     * is also set.
     */
    private int rightNum;
    private int questionNum;
    private String starAmount;
    private List<QuestionRecordListBean> questionRecordList;

    public List<GradeListBean> getGradeList() {
        return gradeList;
    }

    public void setGradeList(List<GradeListBean> gradeList) {
        this.gradeList = gradeList;
    }

    public ContinueStudyBean getContinueStudy() {
        return continueStudy;
    }

    public void setContinueStudy(ContinueStudyBean continueStudy) {
        this.continueStudy = continueStudy;
    }

    public WindowClickBean getWindowClick() {
        return windowClick;
    }

    public void setWindowClick(WindowClickBean windowClick) {
        this.windowClick = windowClick;
    }

    public FollowUpBean getFollowUp() {
        return followUp;
    }

    public void setFollowUp(FollowUpBean followUp) {
        this.followUp = followUp;
    }

    public SeePictureBean getSeePicture() {
        return seePicture;
    }

    public void setSeePicture(SeePictureBean seePicture) {
        this.seePicture = seePicture;
    }

    public EnglishFollowBean getEnglishFollow() {
        return englishFollow;
    }

    public void setEnglishFollow(EnglishFollowBean englishFollow) {
        this.englishFollow = englishFollow;
    }

    public EnglishPictureBean getEnglishPicture() {
        return englishPicture;
    }

    public void setEnglishPicture(EnglishPictureBean englishPicture) {
        this.englishPicture = englishPicture;
    }

    public String getIntensifyPage() {
        return intensifyPage;
    }

    public void setIntensifyPage(String intensifyPage) {
        this.intensifyPage = intensifyPage;
    }

    public int getMedal() {
        return medal;
    }

    public void setMedal(int medal) {
        this.medal = medal;
    }

    public int getMyAvgScore() {
        return myAvgScore;
    }

    public void setMyAvgScore(int myAvgScore) {
        this.myAvgScore = myAvgScore;
    }

    public int getNeed_fix_no() {
        return need_fix_no;
    }

    public void setNeed_fix_no(int need_fix_no) {
        this.need_fix_no = need_fix_no;
    }

    public int getNewMsgNo() {
        return newMsgNo;
    }

    public void setNewMsgNo(int newMsgNo) {
        this.newMsgNo = newMsgNo;
    }

    public String getParent_url() {
        return parent_url;
    }

    public void setParent_url(String parent_url) {
        this.parent_url = parent_url;
    }

    public List<PartListBean> getPartList() {
        return partList;
    }

    public void setPartList(List<PartListBean> partList) {
        this.partList = partList;
    }

    public List<PracticeListBean> getPracticeList() {
        return practiceList;
    }

    public void setPracticeList(List<PracticeListBean> practiceList) {
        this.practiceList = practiceList;
    }

    public int getQuestion_no() {
        return question_no;
    }

    public void setQuestion_no(int question_no) {
        this.question_no = question_no;
    }

    public int getRepair_task_no() {
        return repair_task_no;
    }

    public void setRepair_task_no(int repair_task_no) {
        this.repair_task_no = repair_task_no;
    }

    public int getRight_no() {
        return right_no;
    }

    public void setRight_no(int right_no) {
        this.right_no = right_no;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<RecognizeBean> getRecognize() {
        return recognize;
    }

    public void setRecognize(List<RecognizeBean> recognize) {
        this.recognize = recognize;
    }

    public List<WriteBean> getWrite() {
        return write;
    }

    public void setWrite(List<WriteBean> write) {
        this.write = write;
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
    private TreeBean treeBean;
    /**
     * isWater and hasNext are int flags, and currentStage and nextStage are separate StageBean
     * references. Nothing here clears nextStage when hasNext is 0, so both need checking.
     */
    private int isWater;
    private StageBean currentStage;
    private int hasNext;
    private StageBean nextStage;
    private List<DataListBean> ruleList;
    /**
     * rankingListBeans is declared as an ArrayList rather than a List, so its setter accepts only
     * an ArrayList, and any other List has to be copied into one first.
     */
    private ArrayList<RankingListBean> rankingListBeans;

    /**
     * spacePlenty is a boolean whose getter is getSpacePlenty rather than isSpacePlenty, so a
     * lookup for the is-prefixed boolean accessor finds nothing.
     */
    public boolean getSpacePlenty() {
        return spacePlenty;
    }

    public void setSpacePlenty(boolean spacePlenty) {
        this.spacePlenty = spacePlenty;
    }

    public int getSpaceVip() {
        return spaceVip;
    }

    public void setSpaceVip(int spaceVip) {
        this.spaceVip = spaceVip;
    }

    public long getSpaceVipEndTime() {
        return spaceVipEndTime;
    }

    public void setSpaceVipEndTime(long spaceVipEndTime) {
        this.spaceVipEndTime = spaceVipEndTime;
    }

    public SquadInfoBean getSquadInfo() {
        return squadInfo;
    }

    public void setSquadInfo(SquadInfoBean squadInfo) {
        this.squadInfo = squadInfo;
    }

    public int getStuAvgScore() {
        return stuAvgScore;
    }

    public void setStuAvgScore(int stuAvgScore) {
        this.stuAvgScore = stuAvgScore;
    }

    /**
     * activityStatus and activityWrittenWords are set independently, and neither is derived from
     * the other.
     */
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

    /**
     * bindParent, bindSchoolRoll and bindSquad are int flags. isBindParent further down is
     * another, independent int, so the two parent-binding values can disagree.
     */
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




    /**
     * grade_name and gradeName are unrelated in code, so each holds only what its own setter
     * stored.
     */
    private String grade_name;

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
    }

    /**
     * isPay is an int, so an unset value reads 0.
     */
    private int isPay;

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    /**
     * parentUrl and parent_url are two fields for the same kind of value. Whichever one is not set
     * stays null, and reading one never falls back to the other.
     */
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

    /**
     * real_name sits beside realName from the login fields, with no link between them.
     */
    private String real_name;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * schoolName and school_name are separate fields, and reading one never falls back to the
     * other.
     */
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

    /**
     * schoolRollTestifyStatus is kept apart from testify and bindSchoolRoll, and none of these
     * three is computed from another.
     */
    private int schoolRollTestifyStatus;

    public int getSchoolRollTestifyStatus() {
        return schoolRollTestifyStatus;
    }

    public void setSchoolRollTestifyStatus(int schoolRollTestifyStatus) {
        this.schoolRollTestifyStatus = schoolRollTestifyStatus;
    }


    private int squadExamineStatus;

    public int getSquadExamineStatus() {
        return squadExamineStatus;
    }

    public void setSquadExamineStatus(int squadExamineStatus) {
        this.squadExamineStatus = squadExamineStatus;
    }

    /**
     * squadName, squad_name and the SquadInfoBean in squadInfo are stored independently, so a
     * class name may sit in any of them depending on the response.
     */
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


    public String getStudyCardLink() {
        return studyCardLink;
    }

    public void setStudyCardLink(String studyCardLink) {
        this.studyCardLink = studyCardLink;
    }

    public List<TopBannerListBean> getTopBannerList() {
        return topBannerList;
    }

    public void setTopBannerList(List<TopBannerListBean> topBannerList) {
        this.topBannerList = topBannerList;
    }

    public double getTotalSpace() {
        return totalSpace;
    }

    public void setTotalSpace(double totalSpace) {
        this.totalSpace = totalSpace;
    }

    public int getUnfinished_no() {
        return unfinished_no;
    }

    public void setUnfinished_no(int unfinished_no) {
        this.unfinished_no = unfinished_no;
    }

    public double getUsedSpace() {
        return usedSpace;
    }

    public void setUsedSpace(double usedSpace) {
        this.usedSpace = usedSpace;
    }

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

    public List<GoodVideoListBean> getGoodVideoList() {
        return goodVideoList;
    }

    public void setGoodVideoList(List<GoodVideoListBean> goodVideoList) {
        this.goodVideoList = goodVideoList;
    }

    public List<DubListBean> getDubList() {
        return dubList;
    }

    public void setDubList(List<DubListBean> dubList) {
        this.dubList = dubList;
    }

    public List<WikiVideoListBean> getWikiVideoList() {
        return wikiVideoList;
    }

    public void setWikiVideoList(List<WikiVideoListBean> wikiVideoList) {
        this.wikiVideoList = wikiVideoList;
    }

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<CourseListBean> courseList) {
        this.courseList = courseList;
    }

    public Object getLargeBanner() {
        return largeBanner;
    }

    public void setLargeBanner(Object largeBanner) {
        this.largeBanner = largeBanner;
    }

    public AdMapBean getAdMap() {
        return adMap;
    }

    public void setAdMap(AdMapBean adMap) {
        this.adMap = adMap;
    }

    public List<PublicityListBean> getPublicityList() {
        return publicityList;
    }

    public void setPublicityList(List<PublicityListBean> publicityList) {
        this.publicityList = publicityList;
    }

    public List<RecommendDubListBean> getRecommendDubList() {
        return recommendDubList;
    }

    public void setRecommendDubList(List<RecommendDubListBean> recommendDubList) {
        this.recommendDubList = recommendDubList;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public TextBookBean getTextBook() {
        return textBook;
    }

    public void setTextBook(TextBookBean textBook) {
        this.textBook = textBook;
    }

    public ProgressBean getProgressBean() {
        return progressBean;
    }

    public void setProgressBean(ProgressBean progressBean) {
        this.progressBean = progressBean;
    }

    public int getCatalogNum() {
        return catalogNum;
    }

    public void setCatalogNum(int catalogNum) {
        this.catalogNum = catalogNum;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getUnlockCatalogNum() {
        return unlockCatalogNum;
    }

    public void setUnlockCatalogNum(int unlockCatalogNum) {
        this.unlockCatalogNum = unlockCatalogNum;
    }

    public int getCompleteStarNum() {
        return completeStarNum;
    }

    public void setCompleteStarNum(int completeStarNum) {
        this.completeStarNum = completeStarNum;
    }

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        this.unitList = unitList;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public List<DataListBean> getLists() {
        return lists;
    }

    public void setLists(List<DataListBean> lists) {
        this.lists = lists;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public String getStarAmount() {
        return starAmount;
    }

    public void setStarAmount(String starAmount) {
        this.starAmount = starAmount;
    }

    public List<QuestionRecordListBean> getQuestionRecordList() {
        return questionRecordList;
    }

    public void setQuestionRecordList(List<QuestionRecordListBean> questionRecordList) {
        this.questionRecordList = questionRecordList;
    }

    /**
     * isVip is a boolean whose accessors are isVip and setVip, so the property seen through
     * accessors is named vip. isReportVip, spaceVip and the vipLock of catalogue entries are
     * separate int values.
     */
    private boolean isVip;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public List<WordsListBean> getWordsListBeans() {
        return wordsListBeans;
    }

    public void setWordsListBeans(List<WordsListBean> wordsListBeans) {
        this.wordsListBeans = wordsListBeans;
    }

    public boolean isIsBought() {
        return isBought;
    }

    public void setIsBought(boolean isBought) {
        this.isBought = isBought;
    }

    private int testify;

    public int getTestify() {
        return testify;
    }

    public void setTestify(int testify) {
        this.testify = testify;
    }

    /**
     * videoList is separate from englishVideoList and languageVideoList below, and each stays null
     * when absent.
     */
    private List<VideoListBean> videoList;

    public List<VideoListBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoListBean> videoList) {
        this.videoList = videoList;
    }

    /**
     * window holds a single WindowBean, apart from both windowMap and the window_* scalars near
     * the top.
     */
    private WindowBean window;

    public WindowBean getWindow() {
        return window;
    }

    public void setWindow(WindowBean window) {
        this.window = window;
    }

    /**
     * Because the field name starts with get, its accessors are getGetParentTaskList and
     * setGetParentTaskList.
     */
    private List<GetParentTaskListBean> getParentTaskList;
    private String title;
    /**
     * end_time, endTime and comment_time are separate longs, each 0 when unset. Formatting 0 as a
     * time gives the epoch rather than an empty value.
     */
    private long end_time;
    /**
     * finished_no, finishNum and finishValue are three separate ints. If finishNum is divided by
     * totalNum, int division truncates, so 3 / 4 gives 0 unless one side is cast to double, and a
     * totalNum of 0 throws ArithmeticException.
     */
    private int finished_no;
    private String teacher_name;
    private String course_name;
    private List<HandleListBean> handleList;
    private String teacher_comment;
    private long comment_time;
    /**
     * visible, receipt, redo, fixing, correct, review, mark and good are int flags stored as sent.
     * Nothing here turns them into booleans, so a check must compare against the exact int the
     * response uses.
     */
    private int visible;
    private int receipt;
    private int redo;
    private int fixing;
    private int correct;
    private int review;
    private int mark;
    private int good;
    private int mtId;
    /**
     * img1 to img9 are nine fixed slots rather than a list. Whatever fills the bean spreads n
     * images over img1 to imgN, a tenth image has no slot, and unused slots stay null, so reading
     * the images back means walking the nine getters and skipping nulls.
     */
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String img9;
    /**
     * audio_length is an int stored as sent. audio_url, video_url and video_cover_img are plain
     * Strings that are null when no media came back.
     */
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
    /**
     * courseName here, course_name above, and course_id and courseId further down are four
     * independent fields.
     */
    private String courseName;
    /**
     * resourceList, finishList and student each stay null when absent. finishList uses
     * DataListBean, the same item type as lists, ruleList and dataListBeans.
     */
    private List<ResourceListBean> resourceList;
    private List<DataListBean> finishList;
    private StudentBean student;
    /**
     * dub_title and chapter_dub_part_list keep snake_case names alongside camelCase dub fields
     * such as dubDetail, and nothing links them.
     */
    private String dub_title;
    private List<ChapterDubPartListBean> chapter_dub_part_list;
    /**
     * totalScore is a float, while avgAccuracy, avgFluency, avgComplete and avgScore are ints. A
     * total of 87.5 keeps its fraction, but an average field holds only whole numbers such as 87.
     */
    private float totalScore;
    private int avgAccuracy;
    private int avgFluency;
    private int avgComplete;
    private int avgScore;
    private int courseId;
    /**
     * isReportVip is an int, unlike the boolean isVip, and neither is set from the other.
     */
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

    // module_study: classrooms (chapter/getChapterList_4, activity/luckyDrawPopup) and chapter/chapterDetail_3
    private int isUnlock;
    /**
     * nowGradeUnlock and userCurrentGradeId are ints kept next to isUnlock. The grade id here is
     * numeric, unlike the String gradeId near the top.
     */
    private int nowGradeUnlock;
    private int userCurrentGradeId;
    private String updatingText;
    /**
     * goToAuthMap and backToGradeMap are single beans, and each stays null when the response
     * leaves it out.
     */
    private GoToAuthMapBean goToAuthMap;
    private BackToGradeMapBean backToGradeMap;
    private int hasPopup;
    private RewardBean rewardBean;
    /**
     * ChapterDataListBean items carry a change flag that is set on the client. Because the getter
     * returns the stored list, setting change on an item also marks it in this DataBean's list.
     */
    private List<ChapterDataListBean> chapterDataListBeans;
    private int hasVideo;

    public int getIsUnlock() {
        return isUnlock;
    }

    public void setIsUnlock(int isUnlock) {
        this.isUnlock = isUnlock;
    }

    public int getNowGradeUnlock() {
        return nowGradeUnlock;
    }

    public void setNowGradeUnlock(int nowGradeUnlock) {
        this.nowGradeUnlock = nowGradeUnlock;
    }

    public int getUserCurrentGradeId() {
        return userCurrentGradeId;
    }

    public void setUserCurrentGradeId(int userCurrentGradeId) {
        this.userCurrentGradeId = userCurrentGradeId;
    }

    public String getUpdatingText() {
        return updatingText;
    }

    public void setUpdatingText(String updatingText) {
        this.updatingText = updatingText;
    }

    public GoToAuthMapBean getGoToAuthMap() {
        return goToAuthMap;
    }

    public void setGoToAuthMap(GoToAuthMapBean goToAuthMap) {
        this.goToAuthMap = goToAuthMap;
    }

    public BackToGradeMapBean getBackToGradeMap() {
        return backToGradeMap;
    }

    public void setBackToGradeMap(BackToGradeMapBean backToGradeMap) {
        this.backToGradeMap = backToGradeMap;
    }

    public int getHasPopup() {
        return hasPopup;
    }

    public void setHasPopup(int hasPopup) {
        this.hasPopup = hasPopup;
    }

    public RewardBean getRewardBean() {
        return rewardBean;
    }

    public void setRewardBean(RewardBean rewardBean) {
        this.rewardBean = rewardBean;
    }

    public List<ChapterDataListBean> getChapterDataListBeans() {
        return chapterDataListBeans;
    }

    public void setChapterDataListBeans(List<ChapterDataListBean> chapterDataListBeans) {
        this.chapterDataListBeans = chapterDataListBeans;
    }

    public int getHasVideo() {
        return hasVideo;
    }

    public void setHasVideo(int hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * noLimit, leftNo and hasDraft are int values kept side by side, and nothing here derives
     * leftNo from noLimit.
     */
    private int chapterUserDubId;
    private List<DraftPartListBean> draftPartList;
    private int noLimit;
    private int leftNo;
    private int hasDraft;
    private String chapterName;
    /**
     * chapterVideoId is an int id, while chapterVideo further down is a ChapterVideoBean; the two
     * are set separately.
     */
    private int chapterVideoId;
    /**
     * unitName and unit_name form a parallel pair with no link, as do chapterName and
     * chapter_name.
     */
    private String unitName;
    private int isBindParent;
    private List<SentenceListBean> sentenceList;
    /**
     * videoUrl and video_url are separate Strings. videoId is an int, while userVideoId near the
     * top is a String.
     */
    private String videoUrl;
    private int videoId;
    private String unit_name;
    private String chapter_name;
    private ChapterVideoBean chapterVideo;

    public int getChapterUserDubId() {
        return chapterUserDubId;
    }

    public void setChapterUserDubId(int chapterUserDubId) {
        this.chapterUserDubId = chapterUserDubId;
    }

    public List<DraftPartListBean> getDraftPartList() {
        return draftPartList;
    }

    public void setDraftPartList(List<DraftPartListBean> draftPartList) {
        this.draftPartList = draftPartList;
    }

    public int getNoLimit() {
        return noLimit;
    }

    public void setNoLimit(int noLimit) {
        this.noLimit = noLimit;
    }

    public int getLeftNo() {
        return leftNo;
    }

    public void setLeftNo(int leftNo) {
        this.leftNo = leftNo;
    }

    public int getHasDraft() {
        return hasDraft;
    }

    public void setHasDraft(int hasDraft) {
        this.hasDraft = hasDraft;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(int chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * backgroundMusicUrl is a separate String from the solo track inside chapterVideo, and the two
     * are never compared or copied here.
     */
    private String backgroundMusicUrl;
    /**
     * course_id and courseId are separate ints, and each is 0 when unset, so 0 cannot tell an
     * unset id from an id of 0.
     */
    private int course_id;
    /**
     * dataListBeans is one of four List<DataListBean> fields, with lists, ruleList and finishList.
     * They share an item type but are separate references.
     */
    private List<DataListBean> dataListBeans;
    private DatasBean datasBean;
    private String description;
    private DubDetailBean dubDetail;
    private List<DubRankBean> dubRankList;
    private List<EnglishVideoListBean> englishVideoList;
    private List<ExcellentDubListBean> excellentDubList;
    private List<GoodUserDubListBean> goodUserDubList;
    /**
     * isCollect and isThumb are int flags. isCollect has a namesake in ChapterDataListBean, but
     * the two live on separate objects, so changing one does not update the other.
     */
    private int isCollect;
    private int isThumb;
    private List<LanguageVideoListBean> languageVideoList;
    private List<MasterDubListBean> masterDubList;
    private List<OtherDubListBean> otherDubList;
    private int playNo;
    private int rankNo;
    private List<RoleListBean> roleList;
    private String share_url;
    private List<ThumbListBean> thumbList;
    /**
     * userId is an int, independent of the long id among the login fields. An id above 2147483647
     * fits only in id, because an int stops at that value.
     */
    private int userId;
    private String videoName;

    public String getBackgroundMusicUrl() {
        return backgroundMusicUrl;
    }

    public void setBackgroundMusicUrl(String backgroundMusicUrl) {
        this.backgroundMusicUrl = backgroundMusicUrl;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public List<DataListBean> getDataListBeans() {
        return dataListBeans;
    }

    public void setDataListBeans(List<DataListBean> dataListBeans) {
        this.dataListBeans = dataListBeans;
    }

    public DatasBean getDatasBean() {
        return datasBean;
    }

    public void setDatasBean(DatasBean datasBean) {
        this.datasBean = datasBean;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DubDetailBean getDubDetail() {
        return dubDetail;
    }

    public void setDubDetail(DubDetailBean dubDetail) {
        this.dubDetail = dubDetail;
    }

    public List<DubRankBean> getDubRankList() {
        return dubRankList;
    }

    public void setDubRankList(List<DubRankBean> dubRankList) {
        this.dubRankList = dubRankList;
    }

    public List<EnglishVideoListBean> getEnglishVideoList() {
        return englishVideoList;
    }

    public void setEnglishVideoList(List<EnglishVideoListBean> englishVideoList) {
        this.englishVideoList = englishVideoList;
    }

    public List<ExcellentDubListBean> getExcellentDubList() {
        return excellentDubList;
    }

    public void setExcellentDubList(List<ExcellentDubListBean> excellentDubList) {
        this.excellentDubList = excellentDubList;
    }

    public List<GoodUserDubListBean> getGoodUserDubList() {
        return goodUserDubList;
    }

    public void setGoodUserDubList(List<GoodUserDubListBean> goodUserDubList) {
        this.goodUserDubList = goodUserDubList;
    }

    public int getIsBindParent() {
        return isBindParent;
    }

    public void setIsBindParent(int isBindParent) {
        this.isBindParent = isBindParent;
    }

    public List<SentenceListBean> getSentenceList() {
        return sentenceList;
    }

    public void setSentenceList(List<SentenceListBean> sentenceList) {
        this.sentenceList = sentenceList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    public List<LanguageVideoListBean> getLanguageVideoList() {
        return languageVideoList;
    }

    public void setLanguageVideoList(List<LanguageVideoListBean> languageVideoList) {
        this.languageVideoList = languageVideoList;
    }

    public List<MasterDubListBean> getMasterDubList() {
        return masterDubList;
    }

    public void setMasterDubList(List<MasterDubListBean> masterDubList) {
        this.masterDubList = masterDubList;
    }

    public List<OtherDubListBean> getOtherDubList() {
        return otherDubList;
    }

    public void setOtherDubList(List<OtherDubListBean> otherDubList) {
        this.otherDubList = otherDubList;
    }

    public int getPlayNo() {
        return playNo;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public List<RoleListBean> getRoleList() {
        return roleList;
    }

    public void setRoleList(List<RoleListBean> roleList) {
        this.roleList = roleList;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public List<ThumbListBean> getThumbList() {
        return thumbList;
    }

    public void setThumbList(List<ThumbListBean> thumbList) {
        this.thumbList = thumbList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public ChapterVideoBean getChapterVideo() {
        return chapterVideo;
    }

    public void setChapterVideo(ChapterVideoBean chapterVideo) {
        this.chapterVideo = chapterVideo;
    }

    /**
     * Returns this class's own videoName, which has no link to the videoName of items in
     * chapterDataListBeans.
     */
    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

}
