/*
 * Carries one dubbing segment of a chapter: ids that tie it to a course, chapter, video and
 * message, its sort order, its text content, an audio URL, a length kept as a String, and the
 * video name. Two fields hold local state rather than identifiers: score, which starts at -1, and
 * isPlay, which starts false. setPlay returns the bean itself so calls can be chained, while every
 * other setter returns void.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 章节配音段落 dubPart
 */
public class ChapterDubPartListBean {

    private int course_id;
    private int chapter_dub_part_id;
    private int chapter_id;
    /**
     * Order value for the segment. Nothing here sorts by it, so any ordering is left to whoever
     * reads it.
     */
    private int sort;
    private int chapter_video_id;
    private int message_resource_id;
    private String content;
    private String audio_part_url;
    /**
     * Kept as a String, so any numeric use needs the caller to parse it first.
     */
    private String length;
    private String chapter_video_name;
    private int message_id;

    /**
     * Starts false, so a new segment reads as not playing until setPlay(true) is called.
     */
    private boolean isPlay = false;

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    /**
     * Starts at -1 so that an unscored segment differs from one scored 0. A score of 0 still
     * counts as set, so a check for any score must test score >= 0 rather than score > 0.
     */
    private int score = -1;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getMessage_resource_id() {
        return message_resource_id;
    }

    public void setMessage_resource_id(int message_resource_id) {
        this.message_resource_id = message_resource_id;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getChapter_video_name() {
        return chapter_video_name;
    }

    public void setChapter_video_name(String chapter_video_name) {
        this.chapter_video_name = chapter_video_name;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public int getChapter_dub_part_id() {
        return chapter_dub_part_id;
    }

    public void setChapter_dub_part_id(int chapter_dub_part_id) {
        this.chapter_dub_part_id = chapter_dub_part_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getChapter_video_id() {
        return chapter_video_id;
    }

    public void setChapter_video_id(int chapter_video_id) {
        this.chapter_video_id = chapter_video_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudio_part_url() {
        return audio_part_url;
    }

    public void setAudio_part_url(String audio_part_url) {
        this.audio_part_url = audio_part_url;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public ChapterDubPartListBean setPlay(boolean play) {
        isPlay = play;
        return this;
    }
}
