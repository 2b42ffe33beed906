/*
 * Holds one parent task row as plain fields, each with a getter and setter named after its
 * snake_case field. Because it implements Serializable, a whole row can go through Java
 * serialization, and every field is a primitive or a String, so no field blocks it. The class
 * checks nothing and derives nothing.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;

/**
 * 家长任务列表中的一条任务（parentTask/childTaskList 的 getParentTaskList）
 */
public class GetParentTaskListBean implements Serializable {

    /**
     * type here and message_type below are two independent int codes; nothing in the class links
     * or validates them.
     */
    private int type;
    private int message_id;
    private String title;
    private String teacher_name;
    /**
     * A long, unlike the int ids around it; the class fixes no unit for it.
     */
    private long end_time;
    private int course_id;
    /**
     * These four are kept as raw strings; the class neither parses nor checks them, and each is
     * null until set.
     */
    private String correct;
    private String fixing;
    private String redo;
    private String review;
    private int message_type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMessage_id() {
        return message_id;
    }

    public void setMessage_id(int message_id) {
        this.message_id = message_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getCourse_id() {
        return course_id;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public String getCorrect() {
        return correct;
    }

    public void setCorrect(String correct) {
        this.correct = correct;
    }

    public String getFixing() {
        return fixing;
    }

    public void setFixing(String fixing) {
        this.fixing = fixing;
    }

    public String getRedo() {
        return redo;
    }

    public void setRedo(String redo) {
        this.redo = redo;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public int getMessage_type() {
        return message_type;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }
}
