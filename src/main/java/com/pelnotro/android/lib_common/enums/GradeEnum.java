/*
 * Maps twelve grade-and-term constants to integer ids 1 to 12 and display names, and fills a
 * lookup map from id to constant once, when the class loads. getEnum and isValid answer from that
 * map, and getList walks the ids in order to turn them into GradeListBean rows carrying each id
 * and name.
 */
package com.pelnotro.android.lib_common.enums;

import com.pelnotro.android.lib_common.bean.GradeListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public enum GradeEnum {
    GRADE_ONE_UP(1, "一年级上学期"),
    GRADE_ONE_DOWN(2, "一年级下学期"),
    GRADE_TWO_UP(3, "二年级上学期"),
    GRADE_TWO_DOWN(4, "二年级下学期"),
    GRADE_THREE_UP(5, "三年级上学期"),
    GRADE_THREE_DOWN(6, "三年级下学期"),
    GRADE_FOR_UP(7, "四年级上学期"),
    GRADE_FOR_DOWN(8, "四年级下学期"),
    GRADE_FIVE_UP(9, "五年级上学期"),
    GRADE_FIVE_DOWN(10, "五年级下学期"),
    GRADE_SIX_UP(11, "六年级上学期"),
    GRADE_SIX_DOWN(12, "六年级下学期");

    private int typeId;
    private String gradeName;

    GradeEnum(int typeId, String gradeName) {
        this.typeId = typeId;
        this.gradeName = gradeName;
    }


    public String getGradeName() {
        return gradeName;
    }

    public GradeEnum setGradeName(String gradeName) {
        this.gradeName = gradeName;
        return this;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Replaced in the static block by the key-set view of TYPE_ENUM_MAP, so it holds exactly the
     * ids that are in the map.
     */
    private static Set<Integer> STATUS_SET = new HashSet<Integer>();
    private static final Map<Integer, GradeEnum> TYPE_ENUM_MAP = new HashMap<Integer, GradeEnum>();

    static {
        // Keyed by each constant's typeId as it stands at class load; a later setTypeId call does
        // not re-key the map, so getEnum still resolves the old id.
        for (GradeEnum gradeEnum : GradeEnum.values()) {
            TYPE_ENUM_MAP.put(gradeEnum.getTypeId(), gradeEnum);
        }
        STATUS_SET = TYPE_ENUM_MAP.keySet();
    }
    public static List<GradeListBean> getList() {
        List<GradeListBean> list = new ArrayList<>();
        // Relies on ids being consecutive from 1: with twelve ids, i runs 1 to 12 and each
        // getEnum(i) finds a constant, giving twelve beans in id order.
        for(int i = 1; i <= getStatusSet().size(); i ++) {
            GradeListBean gradeListBean = new GradeListBean();
            gradeListBean.setGradeName(getEnum(i).gradeName);
            gradeListBean.setId(i);
            list.add(gradeListBean);
        }
        return list;
    }

    public static Set<Integer> getStatusSet(){
        return STATUS_SET;
    }

    public static GradeEnum getEnum(int type){
        return TYPE_ENUM_MAP.get(type);
    }

    public static boolean isValid(int type){
        return STATUS_SET.contains(type);
    }
}
