/*
 * Names three school subjects with ids 1 to 3, indexes them by id in a map filled at class load,
 * and answers id lookups and validity checks from that map.
 */
package com.pelnotro.android.lib_common.enums;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum WrongTypeEnum {
    WRONG_BOOK_LANGUAGE(1, "语文"),
    WRONG_BOOK_MATH(2, "数学"),
    WRONG_BOOK_ENGLISH(3, "英语");

    private int typeId;
    private String typeStr;

    WrongTypeEnum(int typeId, String typeStr) {
        this.typeId = typeId;
        this.typeStr = typeStr;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public WrongTypeEnum setTypeStr(String typeStr) {
        this.typeStr = typeStr;
        return this;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    private static Set<Integer> STATUS_SET = new HashSet<Integer>();
    private static final Map<Integer, WrongTypeEnum> TYPE_ENUM_MAP = new HashMap<Integer, WrongTypeEnum>();

    static {
        for (WrongTypeEnum mWrongTypeEnum : WrongTypeEnum.values()) {
            TYPE_ENUM_MAP.put(mWrongTypeEnum.getTypeId(), mWrongTypeEnum);
        }
        // The set ends up as the map's key-set view rather than the HashSet it starts with.
        STATUS_SET = TYPE_ENUM_MAP.keySet();
    }

    public static Set<Integer> getStatusSet(){
        return STATUS_SET;
    }

    public static WrongTypeEnum getEnum(int type){
        return TYPE_ENUM_MAP.get(type);
    }

    /**
     * True only for ids 1, 2 or 3; getEnum returns null for any other id, so callers can check
     * here first.
     */
    public static boolean isValid(int type){
        return STATUS_SET.contains(type);
    }
}
