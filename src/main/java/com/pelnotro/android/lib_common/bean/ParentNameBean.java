/*
 * Pairs an int type id with a display name; this class exposes setters for both and no getters.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 家长称谓：类型 id 与名称（ParentEnum.getList 的列表项）
 */
public class ParentNameBean {
    private int typeId;
    private String parentName;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }
}
