/*
 * Describes one rule stage as a stage key, a display name, an image URL and two int bounds,
 * medalStart and medalEnd.
 */
package com.pelnotro.android.lib_common.bean;

public class RuleListBean {

    private String stage;
    private String imgUrl;
    /**
     * The bounds are stored as given and default to 0. Nothing here enforces that medalStart does
     * not exceed medalEnd, or says whether the end is inclusive.
     */
    private int medalStart;
    private String stageName;
    private int medalEnd;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getMedalStart() {
        return medalStart;
    }

    public void setMedalStart(int medalStart) {
        this.medalStart = medalStart;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getMedalEnd() {
        return medalEnd;
    }

    public void setMedalEnd(int medalEnd) {
        this.medalEnd = medalEnd;
    }
}
