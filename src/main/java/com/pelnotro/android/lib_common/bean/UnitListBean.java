/*
 * Holds one unit: its name, its id and two child lists, catalog details and chapters. Fields are
 * declared in between the accessors.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;
/**
 * 单元 unitList
 */
public class UnitListBean {

    private String unitName;

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    private int id;
    /**
     * One of the two child lists; either list stays null until it is set, so a caller checks for
     * null before iterating.
     */
    private List<CatalogDetailsListBean> catalogDetailsList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<CatalogDetailsListBean> getCatalogDetailsList() {
        return catalogDetailsList;
    }

    public void setCatalogDetailsList(List<CatalogDetailsListBean> catalogDetailsList) {
        this.catalogDetailsList = catalogDetailsList;
    }

    /**
     * The second child list, independent of catalogDetailsList; setting one leaves the other
     * unchanged.
     */
    private List<ChapterListBean> chapterList;

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }
}
