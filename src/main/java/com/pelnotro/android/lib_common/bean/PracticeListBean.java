/*
 * Holds one practice record: its text, per-word results, string scores, audio address and creation
 * time, together with screen state such as styled text, a checked flag and a playing flag. It can
 * also carry a nested list of chapter rows. Unlike PartListBean, it implements neither
 * Serializable nor Parcelable, so it cannot be put into a Bundle as an object.
 */
package com.pelnotro.android.lib_common.bean;

import android.text.SpannableStringBuilder;

import java.util.List;

/**
 * 口语练习记录 practiceList
 */
public class PracticeListBean {

    private String content;
    private List<WordsListBean> wordsList;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<WordsListBean> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<WordsListBean> wordsList) {
        this.wordsList = wordsList;
    }

    /**
     * accuracy, complete, fluency and score are strings, so callers parse them, and absent values
     * stay null.
     */
    private String accuracy;
    private String complete;
    private String fluency;
    private String audioUrl;
    /**
     * createTime is a string, unlike the long times in some other beans; no parsing happens here.
     */
    private String createTime;
    private int id;
    private String score;
    /**
     * The setter keeps the passed builder itself, not a copy, so later edits to that builder show
     * through this getter.
     */
    private SpannableStringBuilder spannableStringBuilder;
    /**
     * checked and playing both start false and change only through their setters.
     */
    private boolean checked;
    private boolean playing;
    /**
     * Null until set; the class never creates an empty list on its own.
     */
    private List<PracticeChapterListBean> practiceChapterList;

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

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public List<PracticeChapterListBean> getPracticeChapterList() {
        return practiceChapterList;
    }

    public void setPracticeChapterList(List<PracticeChapterListBean> practiceChapterList) {
        this.practiceChapterList = practiceChapterList;
    }
}
