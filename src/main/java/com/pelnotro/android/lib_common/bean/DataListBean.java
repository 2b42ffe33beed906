/*
 * Holds one list entry returned by the server for many different list screens, as a flat set of
 * private fields each exposed by a plain getter and setter with no validation, conversion or
 * shared logic. A screen reads only the fields its own response fills; any field the response
 * lacks keeps the Java default of null, 0 or false, so a zero or null cannot be told apart from a
 * missing value. Several values exist twice, once in camelCase and once in underscore form, and
 * the two copies are never synced. Whichever copy the source response fills is the only one that
 * is set.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.ArrayList;

import java.util.List;

/**
 * 接口返回的列表项 lists（各列表接口共用，字段按接口取用）
 */
public class DataListBean {

    /**
     * Stays 0 when the response omits it, so 0 is indistinguishable from a missing id.
     */
    private int id;
    /**
     * An int with no constants defined in this class, so its meaning comes entirely from the
     * calling screen; 0 is both the default and a possible sent value.
     */
    private int type;
    private String title;
    /**
     * Plain text with no length or format checks; null when absent, so display code needs a null
     * check.
     */
    private String content;
    /** 评测分析结果 */
    private List<AnalysisListBean> analysis_list;
    private String description;
    /**
     * Independent of grade_name further down; setting one leaves the other null, so a screen
     * reading the wrong name sees nothing.
     */
    private String gradeName;
    /** 1 语文 2 数学 3 英语 */
    private int courseId;
    /**
     * Separate from chapterVideoId, userDubId and the dub id fields below; no accessor maps one id
     * to another.
     */
    private int videoId;
    private int chapterVideoId;
    private String videoName;
    private String videoUrl;
    /** 视频时长（秒） */
    private int videoLength;
    /** 已播放到的秒数 */
    private int playProgress;
    /**
     * One of three audio URL fields with audio_url and user_audio_url further down; each holds
     * only what its own setter was given.
     */
    private String audioUrl;
    /**
     * Check both this and cover_img; each setter writes only its own field, and no getter falls
     * back from one name to the other.
     */
    private String coverImg;
    /** 部分接口以下划线字段名返回封面 */
    private String cover_img;
    /**
     * Same split as the cover pair: headImg and head_img are filled independently, so avatar code
     * should try one and fall back to the other.
     */
    private String headImg;
    /** 部分接口以下划线字段名返回头像 */
    private String head_img;
    private String nickname;
    /**
     * Plain int with no range enforced here; 0 is also the value when the response had no score.
     */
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

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it are seen by
     * every holder of this entry; null when the response had none.
     */
    public List<AnalysisListBean> getAnalysis_list() {
        return analysis_list;
    }

    /**
     * Keeps the reference passed in, so later changes the caller makes to that list show through
     * this bean.
     */
    public void setAnalysis_list(List<AnalysisListBean> analysis_list) {
        this.analysis_list = analysis_list;
    }

    // 成长树：成长记录、排行、家长行为记录
    private String treeImgUrl;
    /**
     * Declared as ArrayList rather than List, so setGrowthList accepts only an ArrayList and any
     * other List must be copied into one first.
     */
    private ArrayList<GrowthListBean> growthList;
    /**
     * An int, unlike the long user_id below; an id above 2147483647 fits only in user_id, and the
     * two fields are not kept in step.
     */
    private int userId;
    private int relationId;
    private int fabulousNum;
    /**
     * Same element type as comment_list further down, but a separate field; filling one leaves the
     * other null.
     */
    private List<UserBehaviorCommentListBean> userBehaviorCommentList;
    /**
     * Int flag with a twin named is_thumb later; each is set only by its own setter, and no values
     * beyond the default 0 are defined here.
     */
    private int isThumb;

    public String getTreeImgUrl() {
        return treeImgUrl;
    }

    public void setTreeImgUrl(String treeImgUrl) {
        this.treeImgUrl = treeImgUrl;
    }

    /**
     * Returns the live list, so adding or removing items through it changes this entry directly.
     */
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

    private String word;
    private String phoneticSign;
    private String translate;
    private String voiceUrl;
    private String imgUrl;
    private String englishExampleSentences;
    private String englishPhrases;
    private String spellSound;
    private String strokes;
    /**
     * Stored apart from strokes, so nothing checks that this count matches the content of the
     * strokes string.
     */
    private int strokesCount;
    private String penAlong;
    private String radicals;
    private String structure;
    /**
     * Null rather than empty when absent, so loops over it or groupWords need a null check first.
     */
    private List<String> phonology;
    private List<String> groupWords;
    private String stem;
    private String answer;
    private int recordId;
    /**
     * An int with no unit stated in this class, unlike the long time fields further down.
     */
    private int time;
    /**
     * A ratio of rightNum to questionNum, for example 8 of 10 giving 80 percent, must guard
     * against both being 0 when absent.
     */
    private int questionNum;
    private int rightNum;
    private String catalog;
    /**
     * Twin of unit_name below; the two are filled independently and neither getter reads the
     * other.
     */
    private String unitName;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getPhoneticSign() {
        return phoneticSign;
    }

    public void setPhoneticSign(String phoneticSign) {
        this.phoneticSign = phoneticSign;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getEnglishExampleSentences() {
        return englishExampleSentences;
    }

    public void setEnglishExampleSentences(String englishExampleSentences) {
        this.englishExampleSentences = englishExampleSentences;
    }

    public String getEnglishPhrases() {
        return englishPhrases;
    }

    public void setEnglishPhrases(String englishPhrases) {
        this.englishPhrases = englishPhrases;
    }

    public String getSpellSound() {
        return spellSound;
    }

    public void setSpellSound(String spellSound) {
        this.spellSound = spellSound;
    }

    public String getStrokes() {
        return strokes;
    }

    public void setStrokes(String strokes) {
        this.strokes = strokes;
    }

    public int getStrokesCount() {
        return strokesCount;
    }

    public void setStrokesCount(int strokesCount) {
        this.strokesCount = strokesCount;
    }

    public String getPenAlong() {
        return penAlong;
    }

    public void setPenAlong(String penAlong) {
        this.penAlong = penAlong;
    }

    public String getRadicals() {
        return radicals;
    }

    public void setRadicals(String radicals) {
        this.radicals = radicals;
    }

    public String getStructure() {
        return structure;
    }

    public void setStructure(String structure) {
        this.structure = structure;
    }

    public List<String> getPhonology() {
        return phonology;
    }

    public void setPhonology(List<String> phonology) {
        this.phonology = phonology;
    }

    public List<String> getGroupWords() {
        return groupWords;
    }

    public void setGroupWords(List<String> groupWords) {
        this.groupWords = groupWords;
    }

    public String getStem() {
        return stem;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getRightNum() {
        return rightNum;
    }

    public void setRightNum(int rightNum) {
        this.rightNum = rightNum;
    }

    public String getCatalog() {
        return catalog;
    }

    public void setCatalog(String catalog) {
        this.catalog = catalog;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    private String child_name;
    private int is_thumb;
    /**
     * A long, so it can hold ids beyond the int range of userId; the two are separate and a reader
     * must pick the one its response fills.
     */
    private long user_id;
    private int sub_type;
    private List<UserBehaviorCommentListBean> comment_list;
    /**
     * Holds Strings rather than beans, unlike comment_list; null when absent.
     */
    private List<String> thumb_list;
    /**
     * Underscore twin of gradeName, filled only by its own setter.
     */
    private String grade_name;
    private String unit_name;
    private String chapter_name;
    private String question_app_type_name;
    private String content_img;
    private int partCount;
    private int nowPractice;
    private String courseName;
    /**
     * Held apart from errorList; nothing here ensures the count matches the entries in that
     * string.
     */
    private int errorNo;
    /**
     * A String rather than a List, so any structure inside it has to be parsed by the caller,
     * which must handle null.
     */
    private String errorList;
    private String correctRecord;

    public String getChild_name() {
        return child_name;
    }

    public void setChild_name(String child_name) {
        this.child_name = child_name;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getSub_type() {
        return sub_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public List<UserBehaviorCommentListBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(List<UserBehaviorCommentListBean> comment_list) {
        this.comment_list = comment_list;
    }

    public List<String> getThumb_list() {
        return thumb_list;
    }

    public void setThumb_list(List<String> thumb_list) {
        this.thumb_list = thumb_list;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public void setGrade_name(String grade_name) {
        this.grade_name = grade_name;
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

    public String getQuestion_app_type_name() {
        return question_app_type_name;
    }

    public void setQuestion_app_type_name(String question_app_type_name) {
        this.question_app_type_name = question_app_type_name;
    }

    public String getContent_img() {
        return content_img;
    }

    public void setContent_img(String content_img) {
        this.content_img = content_img;
    }

    public int getPartCount() {
        return partCount;
    }

    public void setPartCount(int partCount) {
        this.partCount = partCount;
    }

    public int getNowPractice() {
        return nowPractice;
    }

    public void setNowPractice(int nowPractice) {
        this.nowPractice = nowPractice;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public String getErrorList() {
        return errorList;
    }

    public void setErrorList(String errorList) {
        this.errorList = errorList;
    }

    public String getCorrectRecord() {
        return correctRecord;
    }

    public void setCorrectRecord(String correctRecord) {
        this.correctRecord = correctRecord;
    }

    private int gradeId;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    /**
     * No status codes are defined in this class; 0 is the unset default.
     */
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    private String county;

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    private String school_name;

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    private int relation;

    public int getRelation() {
        return relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * Kept as a String, so leading zeros or a plus sign survive unchanged.
     */
    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private int chapterId;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    private String username;
    /**
     * Distinct from audioUrl and user_audio_url; each of the three is written only by its own
     * setter.
     */
    private String audio_url;
    private int audio_length;
    private String video_url;
    private String video_cover_img;
    /**
     * Six int fields follow with no meaning defined here; each is read and written on its own, and
     * none is derived from the others.
     */
    private int good;
    private int correct;
    private int fixing;
    private int redo;
    private int review;
    private int mark;
    /**
     * A long, like comment_time and finishTime, while createTime and create_time are Strings, so
     * time values from different lists need different handling.
     */
    private long end_time;
    /**
     * Null when absent; the list is stored by reference like the other list fields.
     */
    private List<HandleListBean> handleList;
    private String teacher_comment;
    private long comment_time;
    /**
     * Nine image slots are separate fields rather than an array, so code that shows them in order
     * has to call getImg1 through getImg9 one by one, and any of them may be null.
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
     * One of several name fields with nickname, username and child_name; none is filled from
     * another.
     */
    private String realName;
    private long finishTime;
    /**
     * Int state with no values defined here; taskPlayStatus below is a separate field with its own
     * setter.
     */
    private int videoPlayStatus;
    private String chapterVideoUrl;
    /**
     * Kept beside chapterVideoUrl as a second URL for the same chapter video; neither is chosen
     * automatically.
     */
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

    /**
     * One of several dub ids with userDubId and user_dub_id; each is set independently.
     */
    private int chapterUserDubId;
    private int oldData;
    private List<WordsBean> wordsList;
    /**
     * Only stored; nothing in this class orders lists by it.
     */
    private int sort;

    public int getChapterUserDubId() {
        return chapterUserDubId;
    }

    public void setChapterUserDubId(int chapterUserDubId) {
        this.chapterUserDubId = chapterUserDubId;
    }

    public int getOldData() {
        return oldData;
    }

    public void setOldData(int oldData) {
        this.oldData = oldData;
    }

    public List<WordsBean> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<WordsBean> wordsList) {
        this.wordsList = wordsList;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    private int playNo;
    private int releaseStatus;
    /**
     * Same underscore name as the share link in DatasBean and DubDetailBean, stored here as a
     * plain String with no URL check.
     */
    private String share_url;
    private int userDubId;
    /**
     * Separate from videoName and chapterVideoName; each name field holds only what its own setter
     * was given.
     */
    private String dub_video_name;

    public int getPlayNo() {
        return playNo;
    }

    public void setPlayNo(int playNo) {
        this.playNo = playNo;
    }

    public int getReleaseStatus() {
        return releaseStatus;
    }

    public void setReleaseStatus(int releaseStatus) {
        this.releaseStatus = releaseStatus;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public int getUserDubId() {
        return userDubId;
    }

    public void setUserDubId(int userDubId) {
        this.userDubId = userDubId;
    }

    public String getDub_video_name() {
        return dub_video_name;
    }

    public void setDub_video_name(String dub_video_name) {
        this.dub_video_name = dub_video_name;
    }

    /**
     * Twin of userDubId with the same int type; both exist side by side and are filled
     * independently, so a lookup should check whichever one the source response uses.
     */
    private int user_dub_id;

    public int getUser_dub_id() {
        return user_dub_id;
    }

    public void setUser_dub_id(int user_dub_id) {
        this.user_dub_id = user_dub_id;
    }
}
