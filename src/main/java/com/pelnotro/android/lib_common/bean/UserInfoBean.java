package com.pelnotro.android.lib_common.bean;

/**
 * 用户信息 userInfo
 */
public class UserInfoBean {

}
