/*
 * Records one handling step on a piece of work: an int handleType code, a title, two long time
 * values, the teacher's comment text and a list of images. As a Serializable it is written
 * together with its imgList, whose ImgListBean elements are Serializable too.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 作业的一次处理（1 订正、3 点评）：时间、老师评语与图片
 */
public class HandleListBean implements Serializable {

    private int handleType;
    private String title;
    /**
     * createTime and comment_time are separate longs; nothing here sets one from the other.
     */
    private long createTime;
    private long comment_time;
    private String teacher_comment;
    private List<ImgListBean> imgList;

    public int getHandleType() {
        return handleType;
    }

    public void setHandleType(int handleType) {
        this.handleType = handleType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Unlike the other setters, this one returns this, so a title can be chained onto
     * construction, as in new HandleListBean().setTitle(t).
     */
    public HandleListBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getComment_time() {
        return comment_time;
    }

    public void setComment_time(long comment_time) {
        this.comment_time = comment_time;
    }

    public String getTeacher_comment() {
        return teacher_comment;
    }

    public void setTeacher_comment(String teacher_comment) {
        this.teacher_comment = teacher_comment;
    }

    public List<ImgListBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<ImgListBean> imgList) {
        this.imgList = imgList;
    }
}
