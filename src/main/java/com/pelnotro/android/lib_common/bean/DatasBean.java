/*
 * Carries the title, share link and description returned for a released dub, each as a nullable
 * String with a plain getter and setter and no checks on format or length.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * What a released dub is shared with (dub/releaseDub).
 */
public class DatasBean {

    private String title;
    private String share_url;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
