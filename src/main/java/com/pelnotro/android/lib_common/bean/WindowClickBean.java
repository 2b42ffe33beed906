/*
 * Holds a window's title, text and two label-and-link button pairs: the same six String fields
 * WindowBean has, without its ints, user_range and window_link. Each field has a getter and setter
 * and there is no logic.
 */
package com.pelnotro.android.lib_common.bean;

public class WindowClickBean {
    /**
     * All six fields are Strings that start null, so a getter on a fresh instance returns null,
     * not an empty string.
     */
    private String window_title;
    private String window_words;
    private String button_2;
    private String button_1;
    /**
     * As in WindowBean, a button's label and link sit in separate fields, and nothing keeps the
     * pair consistent.
     */
    private String button_2_link;
    private String button_1_link;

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

    public String getButton_1_link() {
        return button_1_link;
    }

    public void setButton_1_link(String button_1_link) {
        this.button_1_link = button_1_link;
    }
}
