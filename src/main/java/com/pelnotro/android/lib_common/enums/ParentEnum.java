/*
 * Lists six family relations with ids 0 to 5 and display names, and indexes them by id in a map
 * filled when the class loads. getList turns them into ParentNameBean rows in id order, and
 * getEnum looks up one relation by id, returning null for an id with no constant.
 */
package com.pelnotro.android.lib_common.enums;

import com.pelnotro.android.lib_common.bean.ParentNameBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum ParentEnum {

    PARENT_ENUM_FATHER(0, "爸爸"),
    PARENT_ENUM_MOTHER(1, "妈妈"),
    PARENT_ENUM_GRANDFATHER(2, "爷爷"),
    PARENT_ENUM_GRANDMOTHER(3, "奶奶"),
    PARENT_ENUM_MATERNAL_GRANDFATHER(4, "姥爷"),
    PARENT_ENUM_MATERNAL_GRANDMOTHER(5, "姥姥")
    ;

    private int typeId;
    private String parentName;

    ParentEnum(int typeId, String parentName) {
        this.typeId = typeId;
        this.parentName = parentName;
    }
    public int getTypeId() {
        return typeId;
    }

    public ParentEnum setTypeId(int typeId) {
        this.typeId = typeId;
        return this;
    }

    public String getParentName() {
        return parentName;
    }

    public ParentEnum setParentName(String parentName) {
        this.parentName = parentName;
        return this;
    }

    private static Set<Integer> STATUS_SET = new HashSet<Integer>();
    private static final Map<Integer, ParentEnum> TYPE_ENUM_MAP = new HashMap<Integer, ParentEnum>();

    static {
        // If two constants shared an id, the later one would overwrite the earlier here, and the
        // key set, and so the list, would be shorter.
        for (ParentEnum parentEnum : ParentEnum.values()) {
            TYPE_ENUM_MAP.put(parentEnum.getTypeId(), parentEnum);
        }
        // Becomes the map's key-set view, so its size is the number of distinct ids, six here.
        STATUS_SET = TYPE_ENUM_MAP.keySet();
    }

    /**
     * Builds a fresh list on each call; with six ids it yields beans for typeIds 0 through 5, each
     * carrying the matching name.
     */
    public static List<ParentNameBean> getList() {
        List<ParentNameBean> list = new ArrayList<>();
        // typeIds run from 0 to size - 1
        for(int i = 0; i < getStatusSet().size(); i ++) {
            ParentNameBean parentNameBean = new ParentNameBean();
            parentNameBean.setParentName(getEnum(i).parentName);
            parentNameBean.setTypeId(i);
            list.add(parentNameBean);
        }
        return list;
    }

    public static Set<Integer> getStatusSet(){
        return STATUS_SET;
    }

    public static ParentEnum getEnum(int type){
        return TYPE_ENUM_MAP.get(type);
    }

}
