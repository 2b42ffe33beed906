/*
 * Declares one call that takes string request parameters and delivers a List of DataListBean
 * through the HttpCallback rather than a return value.
 */
package com.example.module_task.contract.dubpartlist;

import com.pelnotro.android.lib_common.bean.DataListBean;
import com.pelnotro.android.lib_common.http.callback.HttpCallback;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：测评报告每句详情的数据接口（messageResource/dubPartList）
 */
public interface DubPartListApi {
    void fetchDubPartList(Map<String, String> params, HttpCallback<List<DataListBean>> callback);
}
