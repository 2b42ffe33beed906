/*
 * Holds up to nine image strings and one int id, all fixed by the constructor and read through
 * getters. Because it is Serializable, an instance can travel in an Intent extra or a Bundle
 * between screens.
 */
package com.example.module_task.bean;

import java.io.Serializable;

/**
 * 交给订正页的作业图片（img1-img9）与作业提交 id（mtId）
 */
public class TaskDetailBean implements Serializable {

    /**
     * The nine image slots are separate fields, not a list. An unused slot holds whatever the
     * caller passed, which may be null.
     */
    private final String img1;
    private final String img2;
    private final String img3;
    private final String img4;
    private final String img5;
    private final String img6;
    private final String img7;
    private final String img8;
    private final String img9;
    private final int mtId;

    /**
     * Arguments map one-to-one onto the fields in order. Nothing is checked, so nulls are stored
     * unchanged.
     */
    public TaskDetailBean(String img1, String img2, String img3, String img4, String img5, String img6,
                          String img7, String img8, String img9, int mtId) {
        this.img1 = img1;
        this.img2 = img2;
        this.img3 = img3;
        this.img4 = img4;
        this.img5 = img5;
        this.img6 = img6;
        this.img7 = img7;
        this.img8 = img8;
        this.img9 = img9;
        this.mtId = mtId;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }

    public String getImg4() {
        return img4;
    }

    public String getImg5() {
        return img5;
    }

    public String getImg6() {
        return img6;
    }

    public String getImg7() {
        return img7;
    }

    public String getImg8() {
        return img8;
    }

    public String getImg9() {
        return img9;
    }

    public int getMtId() {
        return mtId;
    }
}
