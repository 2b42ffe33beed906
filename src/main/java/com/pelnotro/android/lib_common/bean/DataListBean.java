package com.pelnotro.android.lib_common.bean;

import java.util.ArrayList;

import java.util.List;

/**
 * 接口返回的列表项 lists（各列表接口共用，字段按接口取用）
 */
public class DataListBean {

    private int id;
    private int type;
    private String title;
    private String content;
    /** 评测分析结果 */
    private List<AnalysisListBean> analysis_list;
    private String description;
    private String gradeName;
    /** 1 语文 2 数学 3 英语 */
    private int courseId;
    private int videoId;
    private int chapterVideoId;
    private String videoName;
    private String videoUrl;
    /** 视频时长（秒） */
    private int videoLength;
    /** 已播放到的秒数 */
    private int playProgress;
    private String audioUrl;
    private String coverImg;
    /** 部分接口以下划线字段名返回封面 */
    private String cover_img;
    private String headImg;
    /** 部分接口以下划线字段名返回头像 */
    private String head_img;
    private String nickname;
    private int score;
    /** 点赞数 */
    private int thumb_no;
    /** 时间戳字符串，调用方自行转换 */
    private String createTime;
    /** 部分接口以下划线字段名返回时间戳 */
    private String create_time;
    /** 列表编辑时的勾选状态，只在本地使用 */
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public int getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(int chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(int videoLength) {
        this.videoLength = videoLength;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getThumb_no() {
        return thumb_no;
    }

    public void setThumb_no(int thumb_no) {
        this.thumb_no = thumb_no;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<AnalysisListBean> getAnalysis_list() {
        return analysis_list;
    }

    public void setAnalysis_list(List<AnalysisListBean> analysis_list) {
        this.analysis_list = analysis_list;
    }

    // 成长树：成长记录、排行、家长行为记录
    private String treeImgUrl;
    private ArrayList<GrowthListBean> growthList;
    private int userId;
    private int relationId;
    private int fabulousNum;
    private List<UserBehaviorCommentListBean> userBehaviorCommentList;
    private int isThumb;

    public String getTreeImgUrl() {
        return treeImgUrl;
    }

    public void setTreeImgUrl(String treeImgUrl) {
        this.treeImgUrl = treeImgUrl;
    }

    public ArrayList<GrowthListBean> getGrowthList() {
        return growthList;
    }

    public void setGrowthList(ArrayList<GrowthListBean> growthList) {
        this.growthList = growthList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRelationId() {
        return relationId;
    }

    public void setRelationId(int relationId) {
        this.relationId = relationId;
    }

    public int getFabulousNum() {
        return fabulousNum;
    }

    public void setFabulousNum(int fabulousNum) {
        this.fabulousNum = fabulousNum;
    }

    public List<UserBehaviorCommentListBean> getUserBehaviorCommentList() {
        return userBehaviorCommentList;
    }

    public void setUserBehaviorCommentList(List<UserBehaviorCommentListBean> userBehaviorCommentList) {
        this.userBehaviorCommentList = userBehaviorCommentList;
    }

    public int getIsThumb() {
        return isThumb;
    }

    public void setIsThumb(int isThumb) {
        this.isThumb = isThumb;
    }

    private String username;
    private String audio_url;
    private int audio_length;
    private String video_url;
    private String video_cover_img;
    private int good;
    private int correct;
    private int fixing;
    private int redo;
    private int review;
    private int mark;
    private long end_time;
    private List<HandleListBean> handleList;
    private String teacher_comment;
    private long comment_time;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String img5;
    private String img6;
    private String img7;
    private String img8;
    private String img9;
    private String realName;
    private long finishTime;
    private int videoPlayStatus;
    private String chapterVideoUrl;
    private String chapterVideoUrlEn;
    private String chapterVideoName;
    private int messageResourceId;
    private int taskPlayStatus;
    private String user_audio_url;
    private String audio_part_url;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getCorrect() {
        return correct;
    }

    public void setCorrect(int correct) {
        this.correct = correct;
    }

    public int getFixing() {
        return fixing;
    }

    public void setFixing(int fixing) {
        this.fixing = fixing;
    }

    public int getRedo() {
        return redo;
    }

    public void setRedo(int redo) {
        this.redo = redo;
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

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getVideoPlayStatus() {
        return videoPlayStatus;
    }

    public void setVideoPlayStatus(int videoPlayStatus) {
        this.videoPlayStatus = videoPlayStatus;
    }

    public String getChapterVideoUrl() {
        return chapterVideoUrl;
    }

    public void setChapterVideoUrl(String chapterVideoUrl) {
        this.chapterVideoUrl = chapterVideoUrl;
    }

    public String getChapterVideoUrlEn() {
        return chapterVideoUrlEn;
    }

    public void setChapterVideoUrlEn(String chapterVideoUrlEn) {
        this.chapterVideoUrlEn = chapterVideoUrlEn;
    }

    public String getChapterVideoName() {
        return chapterVideoName;
    }

    public void setChapterVideoName(String chapterVideoName) {
        this.chapterVideoName = chapterVideoName;
    }

    public int getMessageResourceId() {
        return messageResourceId;
    }

    public void setMessageResourceId(int messageResourceId) {
        this.messageResourceId = messageResourceId;
    }

    public int getTaskPlayStatus() {
        return taskPlayStatus;
    }

    public void setTaskPlayStatus(int taskPlayStatus) {
        this.taskPlayStatus = taskPlayStatus;
    }

    public String getUser_audio_url() {
        return user_audio_url;
    }

    public void setUser_audio_url(String user_audio_url) {
        this.user_audio_url = user_audio_url;
    }

    public String getAudio_part_url() {
        return audio_part_url;
    }

    public void setAudio_part_url(String audio_part_url) {
        this.audio_part_url = audio_part_url;
    }
}
