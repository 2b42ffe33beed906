/*
 * Describes one assessment item tied to a course, a message, a chapter and a recording part, along
 * with its prompt content, audio URL and score. The no-arg constructor keeps the score sentinel of
 * -1, while the twelve-argument constructor overwrites it with whatever score is passed. All
 * values are stored as given with no checks.
 */
package com.pelnotro.android.lib_common.bean;

public class TaskAssessmentBean {
    /**
     * A boxed Long, so it can be null. The other ids are primitives that default to 0.
     */
    private Long _id;

    private int courseId;
    private int messageResourceId;
    /**
     * length is a String, so any numeric use needs parsing.
     */
    private String length;
    private int messageId;
    private int chapterDubPartId;
    private int chapterId;
    private int sort;//chapter sort
    private int chapterVideoId;
    private String content;
    private String audioPartUrl;//录音分段response部分的接口返回的录音文件的url
    //评测结果-1表示未评测
    private int score = -1;


    public TaskAssessmentBean() {
    }

    /**
     * Arguments follow this signature, not the field order. courseId, messageResourceId and
     * messageId are ints close together, so swapping them compiles unnoticed. Pass -1 for score to
     * keep the item unscored, because 0 is a real score.
     */
    public TaskAssessmentBean(Long _id, int courseId, int messageResourceId, String length, int messageId, int chapterDubPartId, int chapterId, int sort, int chapterVideoId, String content, String audioPartUrl, int score) {
        this._id = _id;
        this.courseId = courseId;
        this.messageResourceId = messageResourceId;
        this.length = length;
        this.messageId = messageId;
        this.chapterDubPartId = chapterDubPartId;
        this.chapterId = chapterId;
        this.sort = sort;
        this.chapterVideoId = chapterVideoId;
        this.content = content;
        this.audioPartUrl = audioPartUrl;
        this.score = score;
    }


    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getMessageResourceId() {
        return messageResourceId;
    }

    public void setMessageResourceId(int messageResourceId) {
        this.messageResourceId = messageResourceId;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getChapterDubPartId() {
        return chapterDubPartId;
    }

    public void setChapterDubPartId(int chapterDubPartId) {
        this.chapterDubPartId = chapterDubPartId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(int chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioPartUrl() {
        return audioPartUrl;
    }

    public void setAudioPartUrl(String audioPartUrl) {
        this.audioPartUrl = audioPartUrl;
    }

    public int getScore() {
        return score;
    }

    /**
     * Setting -1 returns the item to the not-evaluated state. Any other value, including 0, counts
     * as evaluated.
     */
    public void setScore(int score) {
        this.score = score;
    }
}
