package com.pelnotro.android.lib_common.bean;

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
}
