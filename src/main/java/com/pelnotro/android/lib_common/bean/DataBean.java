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

    private List<GradeListBean> gradeList;
    private ContinueStudyBean continueStudy;
    private WindowClickBean windowClick;
    private FollowUpBean followUp;
    private SeePictureBean seePicture;
    private EnglishFollowBean englishFollow;
    private EnglishPictureBean englishPicture;
    private String score;
    private List<RecognizeBean> recognize;
    private List<WriteBean> write;
    private int registerGradeId;
    private TextBookBean textBook;
    private ProgressBean progressBean;
    private int catalogNum;
    private int starNum;
    private int unlockCatalogNum;
    private int completeStarNum;
    private List<UnitListBean> unitList;
    private int recordId;
    private List<DataListBean> lists;
    private String catalog;
    private String time;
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

    private boolean isVip;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }
}
