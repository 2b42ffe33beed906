/*
 * Holds a grade id, a list of catalog detail entries and a position. Each field starts as 0 or
 * null and is filled through its own setter.
 */
package com.pelnotro.android.module_words.bean;

import com.pelnotro.android.lib_common.bean.CatalogDetailsListBean;

import java.util.List;

public class OralDataBean {
    private int gradeId;
    private List<CatalogDetailsListBean> catalogDetailsListBeans;
    /**
     * Stored as given; nothing here checks it against the size of catalogDetailsListBeans.
     */
    private int position;

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public List<CatalogDetailsListBean> getCatalogDetailsListBeans() {
        return catalogDetailsListBeans;
    }

    public void setCatalogDetailsListBeans(List<CatalogDetailsListBean> catalogDetailsListBeans) {
        this.catalogDetailsListBeans = catalogDetailsListBeans;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
