package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * 视频分段（句子）partList
 */
public class PartListBean {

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

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
