package com.pelnotro.android.lib_common.bean;

/**
 * 首页课程项（home/getHome 的 courseList）：首页只保存列表，不读其中的字段
 */
public class CourseListBean {
}
