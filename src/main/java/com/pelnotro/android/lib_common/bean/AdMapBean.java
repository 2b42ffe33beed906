/*
 * Wraps the home response's ad list in one object; the list stays null when it is absent.
 */
package com.pelnotro.android.lib_common.bean;

import java.util.List;

/**
 * 首页广告集合（home/getHome 的 adMap）
 */
public class AdMapBean {

    private List<AdListBean> adList;

    public List<AdListBean> getAdList() {
        return adList;
    }

    public void setAdList(List<AdListBean> adList) {
        this.adList = adList;
    }
}
