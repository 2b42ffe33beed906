/*
 * Stores one spoken-evaluation record. It links the record to a chapter, a video and a recording
 * part, and holds the prompt content, the returned scores as strings, the local and remote audio
 * locations, and read and delete flags. It is filled either field by field through setters after
 * the no-arg constructor, or all at once through the seventeen-argument constructor. No method
 * here parses or validates any value.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 口语评测实体类
 */
public class SpokenEvaluationBean {
    /**
     * _id is a boxed Long, so it can hold null. The primitive id defaults to 0 when unset.
     */
    private Long _id;
    private int id;
    /**
     * 录音分段指定的资源id
     */
    private int chapterVideoId;
    private String score;//jsonstring后的分数评语
    private String content;//口语评测的出题内容
    private int chapterDubPartId;//录音分段response部分的id
    private String audioPartUrl;//录音分段response部分的接口返回的录音文件的url
    private String audioLocalPath;//评测接口请求返回下载到本地的mp3文件位置（本地）
    /**
     * complete, accuracy and fluency are text, not numbers, so any comparison or averaging needs
     * parsing first.
     */
    private String complete;//评测接口的完整度
    private String accuracy;//评测接口的准确度
    private String fluency;//评测接口的流畅度
    private String analysis_json;//评测的解析结果json
    /**
     * Like analysis_json, this is a string that callers must decode themselves, since nothing here
     * parses it.
     */
    private String wordsList;//评测的每个单词
    /**
     * A plain int, so values other than 0 and 1 are stored without complaint.
     */
    private int deleteStatus;//1已删除，0未删除
    private int isread;//1已读，0未读
    private int chapterId;
    private int position;//当前出题的position

    /**
     * Parameter order differs from field order: for example, position comes third and
     * chapterVideoId last. Many neighbouring parameters share the String or int type, so a swapped
     * argument still compiles and silently lands in the wrong field. Match the signature, not the
     * field list.
     */
    public SpokenEvaluationBean(Long _id, int id, int position, String audioPartUrl, String audioLocalPath,
        String complete,
        String analysis_json, String wordsList, int deleteStatus,
        int isread, int chapterId, String score, String content, int chapterDubPartId, String accuracy,
        String fluency, int chapterVideoId) {
        this._id = _id;
        this.id = id;
        this.position = position;
        this.audioPartUrl = audioPartUrl;
        this.audioLocalPath = audioLocalPath;
        this.complete = complete;
        this.analysis_json = analysis_json;
        this.wordsList = wordsList;
        this.deleteStatus = deleteStatus;
        this.isread = isread;
        this.chapterId = chapterId;
        this.score = score;
        this.content = content;
        this.chapterDubPartId = chapterDubPartId;
        this.accuracy = accuracy;
        this.fluency = fluency;
        this.chapterVideoId = chapterVideoId;
    }

    /**
     * Leaves every int at 0 and every object field null, including _id.
     */
    public SpokenEvaluationBean() {
    }


    /**
     * May return null, so unboxing the result into a long without a check throws
     * NullPointerException.
     */
    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAudioPartUrl() {
        return audioPartUrl;
    }

    public void setAudioPartUrl(String audioPartUrl) {
        this.audioPartUrl = audioPartUrl;
    }

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }

    public String getComplete() {
        return complete;
    }

    public void setComplete(String complete) {
        this.complete = complete;
    }

    public String getAnalysis_json() {
        return analysis_json;
    }

    public void setAnalysis_json(String analysis_json) {
        this.analysis_json = analysis_json;
    }

    public String getWordsList() {
        return wordsList;
    }

    public void setWordsList(String wordsList) {
        this.wordsList = wordsList;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }


    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChapterDubPartId() {
        return chapterDubPartId;
    }

    public void setChapterDubPartId(int chapterDubPartId) {
        this.chapterDubPartId = chapterDubPartId;
    }


    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getFluency() {
        return fluency;
    }

    public void setFluency(String fluency) {
        this.fluency = fluency;
    }

    public int getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(int chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
