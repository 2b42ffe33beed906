/*
 * Holds one knowledge-video category as an id and a name.
 */
package com.pelnotro.android.lib_common.bean;

/**
 * 知识视频分类（home/wikiVideoTypeList 的 typeList）
 */
public class TypeListBean {

    private int typeId;
    /**
     * The underscore in the name stands as is, and its getter and setter keep the same underscore
     * spelling.
     */
    private String type_name;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
