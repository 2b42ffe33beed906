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
    private List<GoodVideoListBean> goodVideoList;
    private List<DubListBean> dubList;
    private List<WikiVideoListBean> wikiVideoList;
    private List<CourseListBean> courseList;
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
}
