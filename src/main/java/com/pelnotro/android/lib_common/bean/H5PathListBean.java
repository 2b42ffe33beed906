/*
 * Groups six page addresses as plain strings, each with its own getter and setter. Nothing here
 * checks or builds them, so any of them may be null until its setter runs, and callers must handle
 * that before loading a page.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 版本信息中的 H5 页面地址
 */
public class H5PathListBean {
    /**
     * Every field is an independent String; none is derived from another.
     */
    private String about;
    private String appHelp;
    private String activeCenter;
    private String user;
    private String userPrivacy;
    private String parentCenter;

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAppHelp() {
        return appHelp;
    }

    public void setAppHelp(String appHelp) {
        this.appHelp = appHelp;
    }

    public String getActiveCenter() {
        return activeCenter;
    }

    public void setActiveCenter(String activeCenter) {
        this.activeCenter = activeCenter;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserPrivacy() {
        return userPrivacy;
    }

    public void setUserPrivacy(String userPrivacy) {
        this.userPrivacy = userPrivacy;
    }

    public String getParentCenter() {
        return parentCenter;
    }

    public void setParentCenter(String parentCenter) {
        this.parentCenter = parentCenter;
    }
}
