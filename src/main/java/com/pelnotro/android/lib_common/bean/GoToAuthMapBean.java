/*
 * Holds one window's settings as plain values: title and body text, a window link, two button
 * labels each with its own link, int codes for type, style, side and id, and a user range string.
 * Its fields and accessors match BackToGradeMapBean one for one, yet the two classes share no
 * type. Code that handles one cannot take the other without copying each field.
 */
package com.pelnotro.android.lib_common.bean;

public class GoToAuthMapBean {

    private String window_link;
    private String user_range;
    private int window_type;
    private int style;
    private String window_title;
    private String window_words;
    private String button_2_link;
    private int id;
    /**
     * Link for the button whose label is button_1. button_2 and button_2_link pair the same way.
     */
    private String button_1_link;

    private String button_1;

    private String button_2;

    /**
     * Like the other ints, this defaults to 0 when never set, so 0 also stands for a missing
     * value.
     */
    private int side;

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
