/*
 * Holds one window entry as plain fields, each with a getter and setter and no logic. It
 * implements Serializable, so an instance can go wherever a Serializable value is accepted.
 * Compared with WindowBean it adds position, show_rule, interface_path and window_pic_url. Every
 * String field starts null and every int field starts 0.
 */
package com.pelnotro.android.lib_common.bean;

import java.io.Serializable;

/**
 * Serialization uses the serial version Java computes from the class shape. Adding, removing or
 * retyping a field therefore changes that version, and instances serialized before the change no
 * longer read back.
 */
public class WindowListBean<T> implements Serializable {
    /**
     * side carries the same name as WindowBean.side, but nothing here links the two classes.
     */
    private int side;
    private int position; //弹窗位置
    private int id;
    private int window_type;    //弹窗类型
    private int style;  //弹窗版式
    /**
     * show_rule is stored as a bare int, and this class applies no rule from it.
     */
    private int show_rule; //弹窗展示规则
    /**
     * interface_path is only held here; nothing in this class builds or sends a request from it.
     */
    private String interface_path; //接口路径
    private String window_title; //标题
    private String window_words; //文字
    private String user_range;      //投放范围
    /**
     * Button labels and links are separate Strings, so setting a label leaves its link unchanged.
     */
    private String button_1;
    private String button_1_link;
    private String button_2;
    private String button_2_link;
    /**
     * window_pic_url is an unchecked String, and nothing here loads or validates the picture.
     */
    private String window_pic_url;
    private String window_link;

    public String getWindow_link() {
        return window_link;
    }

    public void setWindow_link(String window_link) {
        this.window_link = window_link;
    }

    public String getButton_1_link() {
        return button_1_link;
    }

    public void setButton_1_link(String button_1_link) {
        this.button_1_link = button_1_link;
    }

    public String getButton_2_link() {
        return button_2_link;
    }

    public void setButton_2_link(String button_2_link) {
        this.button_2_link = button_2_link;
    }

    public String getWindow_pic_url() {
        return window_pic_url;
    }

    public void setWindow_pic_url(String window_pic_url) {
        this.window_pic_url = window_pic_url;
    }

    public String getButton_2() {
        return button_2;
    }

    public void setButton_2(String button_2) {
        this.button_2 = button_2;
    }

    public String getButton_1() {
        return button_1;
    }

    public void setButton_1(String button_1) {
        this.button_1 = button_1;
    }

    public String getInterface_path() {
        return interface_path;
    }

    public void setInterface_path(String interface_path) {
        this.interface_path = interface_path;
    }

    public int getShow_rule() {
        return show_rule;
    }

    public void setShow_rule(int show_rule) {
        this.show_rule = show_rule;
    }

    public String getUser_range() {
        return user_range;
    }

    public void setUser_range(String user_range) {
        this.user_range = user_range;
    }

    public int getWindow_type() {
        return window_type;
    }

    public void setWindow_type(int window_type) {
        this.window_type = window_type;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getWindow_title() {
        return window_title;
    }

    public void setWindow_title(String window_title) {
        this.window_title = window_title;
    }

    public String getWindow_words() {
        return window_words;
    }

    public void setWindow_words(String window_words) {
        this.window_words = window_words;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }
}
