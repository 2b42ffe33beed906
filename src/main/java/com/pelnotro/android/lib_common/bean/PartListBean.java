/*
 * Holds one segment of a video: its text and timing, its original audio, per-word results, scoring
 * strings, a local path, several ids, raw analysis JSON, status codes, an image, a play flag, a
 * suggested score and a dubbing role. It is Serializable, so every field except the transient
 * spannableStringBuilder is written. The List in wordsList and its elements must be serializable
 * at runtime, or writing throws NotSerializableException. No method computes anything; each getter
 * returns what its setter last stored.
 */
package com.pelnotro.android.lib_common.bean;

import com.pelnotro.android.lib_common.widget.expandtext.MySpannableStringBuilder;

import java.io.Serializable;
import java.util.List;

/**
 * 视频分段（句子）partList
 */
public class PartListBean implements Serializable {

    private String content;
    /** 本段原声音频 */
    private String audioPartUrl;
    /** 开始时间（字符串，调用方自行解析） */
    private String startTime;
    /** 结束时间（字符串） */
    private String endTime;
    /** 时长（秒），字符串形式 */
    private String length;
    /** 本句的单词评测结果 */
    private List<WordsListBean> wordsList;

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public List<WordsListBean> getWordsList() {
        return wordsList;
    }

    public void setWordsList(List<WordsListBean> wordsList) {
        this.wordsList = wordsList;
    }

    /**
     * isread is an int code, not a boolean; the class stores whatever value it is given.
     */
    private int isread;
    /**
     * score, accuracy, complete and fluency are strings, so callers parse them before any
     * arithmetic, and a missing value stays null rather than 0.
     */
    private String score;
    /**
     * transient keeps this field out of Java serialization, so a deserialized copy has it as null
     * and the styled text must be rebuilt before use.
     */
    private transient MySpannableStringBuilder spannableStringBuilder;
    private String accuracy;
    private String complete;
    private String fluency;
    /**
     * This device path is kept apart from audioPartUrl, so one segment can hold both addresses at
     * once.
     */
    private String audioLocalPath;
    /**
     * These are four separate ids; none is derived from another, and cdpId below is yet another
     * independent int.
     */
    private int chapterDubPartId;
    private int chapterId;
    private int chapterVideoId;
    private int id;
    /**
     * Kept as raw JSON text; nothing here parses or validates it.
     */
    private String analysis_json;
    /**
     * deleteStatus and isComplete are int codes stored as given, not booleans.
     */
    private int deleteStatus;
    private int isComplete;

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public MySpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(MySpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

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

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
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

    public int getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(int chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnalysis_json() {
        return analysis_json;
    }

    public void setAnalysis_json(String analysis_json) {
        this.analysis_json = analysis_json;
    }

    public int getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(int deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * play starts false and changes only through setPlay.
     */
    private boolean play;
    /**
     * This field starts at -1, not 0, whenever the constructor builds an object, so a reader can
     * tell a suggested score that was never set from a real score of 0.
     */
    private int suggestScore = -1;
    private int cdpId;

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getSuggestScore() {
        return suggestScore;
    }

    public void setSuggestScore(int suggestScore) {
        this.suggestScore = suggestScore;
    }

    public int getCdpId() {
        return cdpId;
    }

    public void setCdpId(int cdpId) {
        this.cdpId = cdpId;
    }

    /**
     * The role id and name are stored side by side; the class does not check that they belong
     * together.
     */
    private int dubVideoRoleId;
    private String roleName;

    public int getDubVideoRoleId() {
        return dubVideoRoleId;
    }

    public void setDubVideoRoleId(int dubVideoRoleId) {
        this.dubVideoRoleId = dubVideoRoleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
