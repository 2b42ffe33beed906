/*
 * General-purpose bus event for download progress, video details, error reports, a save status and
 * a score suggestion. One class serves several uses, so the tag field is what lets a receiver tell
 * which use an instance is for. Fields that are not set keep the Java defaults of null, 0 or
 * false.
 */
package com.pelnotro.android.lib_common.event.Instance;

import com.pelnotro.android.lib_common.event.IEvent;

public class ProgressEvent implements IEvent {
    private String length;
    private String size;
    private int maxSize;//最大进度
    private int currenSize;//当前下载进度

    private String data; //数据具体
    private boolean isShow; //是否显示错题本隐藏红点
    private String videoUrl; //视频下载地址
    private String videoId; //视频ID
    private String errorMsg; //错误提示或提示;
    private String tag; //标签, 用来区分事件
    private int errorCode; //错误码定义: -1点击头部或点击底部加载;

    /**
     * Starts at 0, which the comment lists as writing to drafts, so a sender that wants no save
     * action has to set -1 explicitly.
     */
    private int saveStatus;//保存状态, -1无操作;0, 默认写入草稿箱;1, 保存;2, 取消保存
    private int suggestScore; //得分建议,来自过程性测评打分结果, 用于显示的四个等级: 优,良,中,差
    //>=50,优; >=40,良; >=30,中;<30,差.


    public int getSuggestScore() {
        return suggestScore;
    }

    public ProgressEvent setSuggestScore(int suggestScore) {
        this.suggestScore = suggestScore;
        return this;
    }

    public String getSize() {
        return size;
    }

    /**
     * This and the other void setters cannot be chained, unlike the setters that return
     * ProgressEvent.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    /**
     * Writes the same field as setProgress; this one returns nothing, while setProgress returns
     * the event for chaining.
     */
    public void setCurrenSize(int currenSize) {
        this.currenSize = currenSize;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getVideoId() {
        return videoId;
    }

    public ProgressEvent setVideoId(String videoId) {
        this.videoId = videoId;
        return this;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ProgressEvent setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public ProgressEvent setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ProgressEvent setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public ProgressEvent setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public int getCurrenSize() {
        return currenSize;
    }

    public ProgressEvent setProgress(int currenSize) {
        this.currenSize = currenSize;
        return this;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getSaveStatus() {
        return saveStatus;
    }

    public ProgressEvent setSaveStatus(int saveStatus) {
        this.saveStatus = saveStatus;
        return this;
    }
}
