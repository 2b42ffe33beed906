package com.pelnotro.android.lib_common.bean;

/**
 * 学习动态 behaviorList 的一条（字段与动态列表的 DataListBean 相同）
 */
public class BehaviorListBean extends DataListBean {
}
