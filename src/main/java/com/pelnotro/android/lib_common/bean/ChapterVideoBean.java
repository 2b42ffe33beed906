package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * The chapter video of a follow-read draft (chapter/draftPartList): its sentences and the
 * soundtrack without voices.
 */
public class ChapterVideoBean {

    private List<PartListBean> partList;
    private String solo;

    public List<PartListBean> getPartList() {
        return partList;
    }

    public void setPartList(List<PartListBean> partList) {
        this.partList = partList;
    }

    public String getSolo() {
        return solo;
    }

    public void setSolo(String solo) {
        this.solo = solo;
    }
}
