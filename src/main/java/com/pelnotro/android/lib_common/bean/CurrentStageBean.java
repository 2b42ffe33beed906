/*
 * Holds one stage's id, name, image URL and sort value as plain fields with getters and setters.
 * Nothing here orders or checks them, so sort is only a value for callers to use.
 */
package com.pelnotro.android.lib_common.bean;

public class CurrentStageBean {

    private String imgUrl;
    private String stageName;
    private int sort;
    private int stageId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }
}
