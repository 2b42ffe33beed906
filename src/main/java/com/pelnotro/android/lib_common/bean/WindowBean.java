/*
 * Holds one window description as plain fields, each with a getter and setter and no logic. The
 * fields are a title, body text, two buttons each made of a label and a link, a window link, a
 * user range and int settings. WindowClickBean and WindowListBean reuse many of these field names,
 * but the three classes share no type, so none can stand in for another.
 */
package com.pelnotro.android.lib_common.bean;

public class WindowBean {

    /**
     * side, window_type and style are ints with no range check and read 0 when unset.
     */
    private int side;
    private String window_link;
    private String user_range;
    private int window_type;
    private int style;
    private String window_title;
    private String window_words;
    /**
     * Each button is split across two Strings: button_1 goes with button_1_link, and button_2 with
     * button_2_link. Nothing ties a label to its link, so setting one leaves the other as it was.
     */
    private String button_1;
    private String button_1_link;
    private String button_2;
    private String button_2_link;
    /**
     * id is an int that starts at 0, so a fresh instance and one given id 0 look alike.
     */
    private int id;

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

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getWindow_link() {
        return window_link;
    }

    public void setWindow_link(String window_link) {
        this.window_link = window_link;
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

    public String getButton_2_link() {
        return button_2_link;
    }

    public void setButton_2_link(String button_2_link) {
        this.button_2_link = button_2_link;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getButton_1_link() {
        return button_1_link;
    }

    public void setButton_1_link(String button_1_link) {
        this.button_1_link = button_1_link;
    }
}
